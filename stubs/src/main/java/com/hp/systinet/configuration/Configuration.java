// Stand-in for the host platform's Configuration: properties in the table CONFIGURATION(SCOPE, NAME, VAL).
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.scope.Scope;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final Connection connection;

    public Configuration(Connection connection) {
        this.connection = connection;
    }

    /** The global property's value, or null. */
    public Object getProperty(String name) {
        List<String> values = query("SELECT VAL FROM CONFIGURATION WHERE SCOPE = ? AND NAME = ?", name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** The names of the global properties that start with prefix. */
    public List<String> listProperties(String prefix) {
        List<String> names = query("SELECT NAME FROM CONFIGURATION WHERE SCOPE = ?");
        names.removeIf(name -> !name.startsWith(prefix));
        return names;
    }

    public void removeProperty(String name) {
        update("DELETE FROM CONFIGURATION WHERE SCOPE = ? AND NAME = ?", Scope.GLOBAL.getId(), name);
    }

    public void setProperty(Scope scope, String name, Object value) {
        String val = value == null ? null : value.toString();
        if (update("UPDATE CONFIGURATION SET VAL = ? WHERE SCOPE = ? AND NAME = ?", val, scope.getId(), name) == 0) {
            update("INSERT INTO CONFIGURATION (VAL, SCOPE, NAME) VALUES (?, ?, ?)", val, scope.getId(), name);
        }
    }

    /** The first column of a query on the global scope (and name). */
    private List<String> query(String sql, String... name) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, Scope.GLOBAL.getId());
            if (name.length > 0) {
                ps.setString(2, name[0]);
            }
            List<String> result = new ArrayList<String>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.add(rs.getString(1));
                }
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    private int update(String sql, String... params) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }
}
