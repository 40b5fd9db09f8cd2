// Stand-in for the dbms module: an H2 file database whose upgrade steps are each applied once, and recorded.
package com.e1c.g5rt.server.dbms.instance;

import com.e1c.chassis.app.runtime.api.IRuntime;
import com.e1c.g5rt.server.dbms.management.DatabaseManagement;
import com.e1c.g5rt.server.dbms.query.QueryProvider;
import com.e1c.g5rt.server.dbms.upgrade.UpgradePlanBuilder;
import com.zaxxer.hikari.HikariDataSource;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Objects;

import javax.sql.DataSource;

public final class DatabaseInstance {
    private final HikariDataSource dataSource = new HikariDataSource();
    private String initializer;
    private DatabaseManagement management;
    private String schemaName;
    private String databaseName;

    public static Builder builder() {
        return new Builder();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void start(String initialScript, UpgradePlanBuilder plan) {
        dataSource.setJdbcUrl("jdbc:h2:" + management.directory().resolve(databaseName).toAbsolutePath()
                + ";INIT=CREATE SCHEMA IF NOT EXISTS " + schemaName + "\\;SET SCHEMA " + schemaName);
        List<String> scripts = plan.scripts(initialScript);
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS applied_upgrade_step (step INT PRIMARY KEY)");
            ResultSet applied = statement.executeQuery("SELECT COUNT(*) FROM applied_upgrade_step");
            applied.next();
            for (int step = applied.getInt(1); step < scripts.size(); step++) {
                try (InputStream script = Class.forName(initializer).getResourceAsStream(scripts.get(step) + ".sql")) {
                    statement.execute(new String(Objects.requireNonNull(script, scripts.get(step)).readAllBytes(), StandardCharsets.UTF_8));
                }
                try (PreparedStatement record = connection.prepareStatement("INSERT INTO applied_upgrade_step VALUES (?)")) {
                    record.setInt(1, step);
                    record.executeUpdate();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Database " + databaseName + " did not start", e);
        }
    }

    public void stop() {
        dataSource.close();
    }

    public static final class Builder {
        private final DatabaseInstance instance = new DatabaseInstance();

        public Builder initializer(String className) {
            instance.initializer = className;
            return this;
        }

        public Builder services(IRuntime runtime, DatabaseManagement databaseManagement, QueryProvider queryProvider) {
            instance.management = databaseManagement;
            return this;
        }

        public Builder schemaName(String name) {
            instance.schemaName = name;
            return this;
        }

        public Builder databaseName(String name) {
            instance.databaseName = name;
            return this;
        }

        public DatabaseInstance build() {
            return instance;
        }
    }
}
