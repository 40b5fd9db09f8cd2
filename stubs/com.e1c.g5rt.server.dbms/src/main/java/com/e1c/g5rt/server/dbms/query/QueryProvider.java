// Stand-in for the dbms module: reads query texts from the properties resource named after the class, beside it.
package com.e1c.g5rt.server.dbms.query;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class QueryProvider {
    public String getQuery(Class<?> owner, String key) {
        Properties queries = new Properties();
        try (InputStream in = owner.getResourceAsStream(owner.getSimpleName() + ".properties")) {
            if (in != null) {
                queries.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String query = queries.getProperty(key);
        if (query == null) {
            throw new IllegalArgumentException("No query " + key + " for " + owner.getName());
        }
        return query;
    }
}
