// Stand-in for the host platform's LocalFileConfiguration: the installation's local properties file.
package com.hp.systinet.configuration.file;

import com.hp.systinet.ifwk.core.SpringContextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalFileConfiguration {
    private final Properties properties = new Properties();

    /** null means conf/local.properties of the install location */
    public LocalFileConfiguration(File file) throws IOException {
        File f = file != null ? file : new File(SpringContextHelper.getInstallLocation(), "conf/local.properties");
        try (InputStream in = new FileInputStream(f)) {
            properties.load(in);
        }
    }

    public Object getProperty(String name) {
        return properties.getProperty(name);
    }
}
