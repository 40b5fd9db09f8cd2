// Stand-in for the crypto utilities module: a salt in Base64.
package com.e1c.g5rt.utils.crypto;

import java.util.Base64;

public final class Salt {
    private final String text;

    private Salt(String text) {
        this.text = text;
    }

    public static Salt fromString(String text) {
        Base64.getDecoder().decode(text);
        return new Salt(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
