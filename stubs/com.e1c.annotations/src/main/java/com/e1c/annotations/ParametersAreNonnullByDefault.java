// Stand-in for the annotations module: parameters within the marked type are non-null unless marked otherwise.
package com.e1c.annotations;

public @interface ParametersAreNonnullByDefault {
}
