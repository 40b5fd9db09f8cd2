// Stand-in for the crypto utilities module: a password hash in Base64, with its algorithm.
package com.e1c.g5rt.utils.crypto;

import java.util.Base64;

public final class PasswordHash {
    private final String text;
    private final HashingAlgorithm algorithm;

    private PasswordHash(String text, HashingAlgorithm algorithm) {
        this.text = text;
        this.algorithm = algorithm;
    }

    public static PasswordHash fromString(String text, HashingAlgorithm algorithm) {
        Base64.getDecoder().decode(text);
        return new PasswordHash(text, algorithm);
    }

    public HashingAlgorithm algorithm() {
        return algorithm;
    }

    @Override
    public String toString() {
        return text;
    }
}
