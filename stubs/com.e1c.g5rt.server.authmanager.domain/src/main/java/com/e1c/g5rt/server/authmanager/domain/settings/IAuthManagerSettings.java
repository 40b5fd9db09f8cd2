// The auth manager's own domain module, with only what the repository uses: the manager's settings.
package com.e1c.g5rt.server.authmanager.domain.settings;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.crypto.G5KeyPair;

public interface IAuthManagerSettings {
    ByteString systemId();

    G5KeyPair keyPair();
}
