// Stand-in for the host platform's ModelChangesUtils: reads <image root>/modelChanges.xml.
package com.hp.systinet.soa.platform.model;

import com.hp.systinet.platform.migration.model.xmlbeans.ModelChangesDocumentBean;
import com.hp.systinet.platform.migration.model.xmlbeans.TArtifactActionBean;
import com.hp.systinet.platform.migration.model.xmlbeans.TArtifactObsoletedByBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.context.ApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ModelChangesUtils {
    public static ModelChangesDocumentBean parseModelChanges(ApplicationContext context, File imageRootDir) {
        File file = new File(imageRootDir, "modelChanges.xml");
        try {
            NodeList artifacts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement().getElementsByTagName("artifact");
            List<TArtifactActionBean> actions = new ArrayList<TArtifactActionBean>();
            for (int i = 0; i < artifacts.getLength(); i++) {
                Element artifact = (Element) artifacts.item(i);
                NodeList obsoletedBy = artifact.getElementsByTagName("obsoletedBy");
                TArtifactObsoletedByBean[] beans = new TArtifactObsoletedByBean[obsoletedBy.getLength()];
                for (int j = 0; j < beans.length; j++) {
                    beans[j] = new TArtifactObsoletedByBean(sdmName((Element) obsoletedBy.item(j)));
                }
                actions.add(new TArtifactActionBean(sdmName(artifact), beans));
            }
            return new ModelChangesDocumentBean(new ModelChangesDocumentBean.ModelChanges(
                    actions.toArray(new TArtifactActionBean[0])));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static String sdmName(Element element) {
        return element.hasAttribute("sdmName") ? element.getAttribute("sdmName") : null;
    }
}
