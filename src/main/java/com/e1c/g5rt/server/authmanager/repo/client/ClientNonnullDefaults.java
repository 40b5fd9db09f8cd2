/*
 * Empty interface whose annotation makes parameters in its scope non-null by default.
 */
package com.e1c.g5rt.server.authmanager.repo.client;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface ClientNonnullDefaults {
}
