// Stand-in for the runtime API module: the running server, of which this module calls nothing.
package com.e1c.chassis.app.runtime.api;

public interface IRuntime {
}
