/*
 * Empty package-private interface carrying the non-null-parameters-by-default annotation.
 */
package com.e1c.g5rt.server.authmanager.repo.shared;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface AuthManagerNonnullDefaults
{
}
