// Stand-in for the dbms module: named-parameter JDBC operations with a few shortcuts.
package com.e1c.g5rt.server.dbms.jdbc;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

public interface ExtendedJdbcOperations extends NamedParameterJdbcOperations {
    <T> Optional<T> queryForOptional(String sql, Map<String, ?> args, RowMapper<T> rowMapper);

    <T> List<T> selectAll(String table, RowMapper<T> rowMapper);

    boolean exists(String sql, Map<String, ?> args);
}
