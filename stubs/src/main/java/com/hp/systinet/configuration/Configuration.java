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
        List<String> values = query("SELECT VAL FROM CONFIGURATION WHERE SCOPE = ? AND NAME = ?", Scope.GLOBAL.getId(), name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** The names of the global properties that start with prefix. */
    public List<String> listProperties(String prefix) {
        List<String> names = query("SELECT NAME FROM CONFIGURATION WHERE SCOPE = ?", Scope.GLOBAL.getId());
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

    /** The first column of the query's rows. */
    private List<String> query(String sql, String... params) {
        List<String> result = new ArrayList<String>();
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
        return result;
    }

    private int update(String sql, String... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    private PreparedStatement prepare(String sql, String... params) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setString(i + 1, params[i]);
        }
        return ps;
    }
}
