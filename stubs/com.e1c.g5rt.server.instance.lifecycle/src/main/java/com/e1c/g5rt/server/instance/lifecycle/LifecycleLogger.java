// Stand-in for the instance lifecycle module: the logger of start and stop steps.
package com.e1c.g5rt.server.instance.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LifecycleLogger {
    public static final Logger LOG = LoggerFactory.getLogger(LifecycleLogger.class);

    private LifecycleLogger() {
    }
}
