// Stand-in for the dbms module: JDBC operations on a data source, for ExtendedJdbcTemplate.
package com.e1c.g5rt.server.dbms.jdbc;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class DataSourceJdbcAdapter extends JdbcTemplate {
    public DataSourceJdbcAdapter(DataSource dataSource) {
        super(dataSource);
    }
}
