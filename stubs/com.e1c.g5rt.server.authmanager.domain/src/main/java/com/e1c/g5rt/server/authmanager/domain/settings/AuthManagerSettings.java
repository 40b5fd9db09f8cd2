// The auth manager's own domain module, with only what the repository uses: settings as stored or newly made.
package com.e1c.g5rt.server.authmanager.domain.settings;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.crypto.G5KeyPair;
import com.e1c.g5rt.utils.crypto.G5PrivateKey;
import com.e1c.g5rt.utils.crypto.G5PublicKey;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

public record AuthManagerSettings(ByteString systemId, G5KeyPair keyPair) implements IAuthManagerSettings {
    public static AuthManagerSettings withNewRandoms() {
        byte[] systemId = new byte[16];
        new SecureRandom().nextBytes(systemId);
        try {
            KeyPair keyPair = KeyPairGenerator.getInstance("EC").generateKeyPair();
            return new AuthManagerSettings(ByteString.copyFrom(systemId),
                    new G5KeyPair(new G5PrivateKey(keyPair.getPrivate()), new G5PublicKey(keyPair.getPublic())));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
