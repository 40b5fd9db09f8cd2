// Stand-in for the dbms module: the ordered scripts that make a database current, the initial one first.
package com.e1c.g5rt.server.dbms.upgrade;

import java.util.ArrayList;
import java.util.List;

public final class UpgradePlanBuilder {
    private boolean initial;
    private final List<UpgradeStep> steps = new ArrayList<>();

    public static UpgradePlanBuilder newPlan() {
        return new UpgradePlanBuilder();
    }

    public UpgradePlanBuilder initial() {
        initial = true;
        return this;
    }

    public UpgradePlanBuilder step(UpgradeStep step) {
        steps.add(step);
        return this;
    }

    public UpgradePlanBuilder build() {
        return this;
    }

    public List<String> scripts(String initialScript) {
        List<String> scripts = new ArrayList<>();
        if (initial) {
            scripts.add(initialScript);
        }
        steps.forEach(step -> scripts.add(step.script()));
        return scripts;
    }
}
