// Stand-in for the host platform's BeanFactoryHelper: beans of the context ImportMain built.
package com.hp.systinet.spring;

import com.systinet.uddi.account.ei.ImportMain;

public final class BeanFactoryHelper {
    public static <T> T getBean(Class<T> type) {
        return ImportMain.getApplicationContext().getBean(type);
    }
}
