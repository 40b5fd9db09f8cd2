// Stand-in for the crypto utilities module: an EC key pair whose keys serialize to Base64 text.
package com.e1c.g5rt.utils.crypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

public final class G5KeyPair {
    private final G5PrivateKey privateKey;
    private final G5PublicKey publicKey;

    public G5KeyPair(G5PrivateKey privateKey, G5PublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public G5PrivateKey getPrivate() {
        return privateKey;
    }

    public G5PublicKey getPublic() {
        return publicKey;
    }

    static KeyFactory keyFactory() {
        try {
            return KeyFactory.getInstance("EC");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] decode(String text) throws InvalidKeySpecException {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException(e);
        }
    }
}
