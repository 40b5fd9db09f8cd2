// Stand-in for the dbms module: ExtendedJdbcOperations on Spring's NamedParameterJdbcTemplate.
package com.e1c.g5rt.server.dbms.jdbc;

import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class ExtendedJdbcTemplate extends NamedParameterJdbcTemplate implements ExtendedJdbcOperations {
    public ExtendedJdbcTemplate(DataSourceJdbcAdapter adapter) {
        super(adapter);
    }

    @Override
    public <T> Optional<T> queryForOptional(String sql, Map<String, ?> args, RowMapper<T> rowMapper) {
        return DataAccessUtils.optionalResult(query(sql, args, rowMapper));
    }

    @Override
    public <T> List<T> selectAll(String table, RowMapper<T> rowMapper) {
        return query("SELECT * FROM " + table, rowMapper);
    }

    @Override
    public boolean exists(String sql, Map<String, ?> args) {
        return Boolean.TRUE.equals(query(sql, args, (ResultSetExtractor<Boolean>) ResultSet::next));
    }
}
