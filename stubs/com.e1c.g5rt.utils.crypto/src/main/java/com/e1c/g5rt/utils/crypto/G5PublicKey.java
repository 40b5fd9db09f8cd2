// Stand-in for the crypto utilities module: a public key, serialized as Base64 X.509.
package com.e1c.g5rt.utils.crypto;

import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class G5PublicKey {
    private final PublicKey key;

    public G5PublicKey(PublicKey key) {
        this.key = key;
    }

    public static G5PublicKey deserialize(String text) throws InvalidKeySpecException {
        return new G5PublicKey(G5KeyPair.keyFactory().generatePublic(new X509EncodedKeySpec(G5KeyPair.decode(text))));
    }

    public String serialize() {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }
}
