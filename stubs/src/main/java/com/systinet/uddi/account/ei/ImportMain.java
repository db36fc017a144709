// Stand-in for the host platform's ImportMain: builds and closes the Spring context of a run.
package com.systinet.uddi.account.ei;

import com.hp.systinet.ifwk.core.SpringContextHelper;

import java.io.File;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

public final class ImportMain {
    private static GenericApplicationContext context;

    /**
     * Loads every META-INF/spring/*.xml of the class path, then every conf/*.xml of the install
     * location, whose beans replace those with the same id.
     */
    public static void initSpring() {
        GenericApplicationContext ctx = new GenericApplicationContext();
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(ctx);
        reader.loadBeanDefinitions("classpath*:META-INF/spring/*.xml");
        File conf = new File(SpringContextHelper.getInstallLocation(), "conf");
        reader.loadBeanDefinitions("file:" + conf.getAbsolutePath() + "/*.xml");
        ctx.refresh();
        context = ctx;
    }

    public static void destroySpring() {
        if (context != null) {
            context.close();
            context = null;
        }
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }
}
