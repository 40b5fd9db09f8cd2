// Stand-in for the dbms module: one upgrade step, a script beside the database's initializer class.
package com.e1c.g5rt.server.dbms.upgrade;

public final class UpgradeStep {
    private String script;

    public static UpgradeStep newStep() {
        return new UpgradeStep();
    }

    public UpgradeStep script(String name) {
        script = name;
        return this;
    }

    public String script() {
        return script;
    }
}
