// Stand-in for the bytes module: an immutable byte string with its Base64 form.
package com.e1c.g5rt.bytes;

import java.util.Base64;

public final class ByteString {
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    public static ByteString copyFromBase64String(String text) {
        return new ByteString(Base64.getDecoder().decode(text));
    }

    public String toBase64String() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
