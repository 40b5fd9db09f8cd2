// Stand-in for the runtime API module: how the host asks a component to stop.
package com.e1c.chassis.app.runtime.api;

public final class ShutdownRequest {
    private final boolean fast;

    public ShutdownRequest(boolean fast) {
        this.fast = fast;
    }

    public boolean isFast() {
        return fast;
    }
}
