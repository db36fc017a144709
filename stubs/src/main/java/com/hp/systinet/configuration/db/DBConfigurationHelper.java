// Stand-in for the host platform's DBConfigurationHelper: connects and gives the configuration table.
package com.hp.systinet.configuration.db;

import com.hp.systinet.configuration.Configuration;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class DBConfigurationHelper {
    /** The driver class comes from the jars of driverDir, else from the class path. */
    public static Configuration getDBConfiguration(String url, String user, String password, String driverClass,
                                                   String driverDir, boolean peEnabled, String passphrase,
                                                   boolean readOnly) {
        try {
            List<URL> jars = new ArrayList<URL>();
            File[] files = new File(driverDir).listFiles((dir, name) -> name.endsWith(".jar"));
            for (File jar : files == null ? new File[0] : files) {
                jars.add(jar.toURI().toURL());
            }
            ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), DBConfigurationHelper.class.getClassLoader());
            Driver driver = (Driver) Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
            Properties info = new Properties();
            if (user != null) {
                info.setProperty("user", user);
            }
            if (password != null) {
                info.setProperty("password", password);
            }
            Connection connection = driver.connect(url, info);
            if (connection == null) {
                throw new SQLException(driverClass + " does not accept " + url);
            }
            createTable(connection);
            return new Configuration(connection);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open the configuration database " + url, e);
        }
    }

    private static void createTable(Connection connection) throws SQLException {
        try (ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                if ("CONFIGURATION".equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                    return;
                }
            }
        }
        try (Statement st = connection.createStatement()) {
            st.execute("CREATE TABLE CONFIGURATION (SCOPE VARCHAR(255) NOT NULL, NAME VARCHAR(255) NOT NULL,"
                    + " VAL VARCHAR(4000), PRIMARY KEY (SCOPE, NAME))");
        }
    }
}
