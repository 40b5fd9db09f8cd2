// Stand-in for the dbms module: the directory where the host keeps its databases.
package com.e1c.g5rt.server.dbms.management;

import java.nio.file.Path;

public class DatabaseManagement {
    private final Path directory;

    public DatabaseManagement(Path directory) {
        this.directory = directory;
    }

    public Path directory() {
        return directory;
    }
}
