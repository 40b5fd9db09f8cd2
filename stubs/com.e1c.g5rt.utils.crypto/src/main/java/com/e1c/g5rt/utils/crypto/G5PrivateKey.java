// Stand-in for the crypto utilities module: a private key, serialized as Base64 PKCS#8.
package com.e1c.g5rt.utils.crypto;

import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public final class G5PrivateKey {
    private final PrivateKey key;

    public G5PrivateKey(PrivateKey key) {
        this.key = key;
    }

    public static G5PrivateKey deserialize(String text) throws InvalidKeySpecException {
        return new G5PrivateKey(G5KeyPair.keyFactory().generatePrivate(new PKCS8EncodedKeySpec(G5KeyPair.decode(text))));
    }

    public String serialize() {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }
}
