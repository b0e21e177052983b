// Stand-in for com.wireguard.crypto.Key (the WireGuard tunnel library, not served): a 32-byte
// Curve25519 key.
package com.wireguard.crypto;

import java.util.Base64;

public final class Key {
    private final byte[] bytes;

    Key(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** The key as WireGuard writes it: 44 characters of Base64. */
    public String toBase64() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
