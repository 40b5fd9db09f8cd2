// Stand-in for the annotations module: marks a value that is never null.
package com.e1c.annotations;

public @interface Nonnull {
}
