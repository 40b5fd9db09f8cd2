// Stand-in for the dbms module: reads query texts from the properties resource named after the class, beside it.
package com.e1c.g5rt.server.dbms.query;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class QueryProvider {
    // Each class's resource is read once, at its first query, not at every call.
    private final ClassValue<Properties> queries = new ClassValue<>() {
        @Override
        protected Properties computeValue(Class<?> owner) {
            Properties queries = new Properties();
            try (InputStream in = owner.getResourceAsStream(owner.getSimpleName() + ".properties")) {
                if (in != null) {
                    queries.load(in);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return queries;
        }
    };

    public String getQuery(Class<?> owner, String key) {
        String query = queries.get(owner).getProperty(key);
        if (query == null) {
            throw new IllegalArgumentException("No query " + key + " for " + owner.getName());
        }
        return query;
    }
}
