// Stand-in for com.wireguard.crypto.KeyPair (the WireGuard tunnel library, not served): a fresh
// X25519 key pair from the JDK's security providers, as the raw 32-byte keys that WireGuard uses.
package com.wireguard.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.util.Arrays;

public final class KeyPair {
    /** Lengths of the X.509 and PKCS #8 encodings of X25519 keys, which end in the raw 32-byte key. */
    private static final int PUBLIC_ENCODED_LENGTH = 44;
    private static final int PRIVATE_ENCODED_LENGTH = 48;

    private final Key privateKey;
    private final Key publicKey;

    public KeyPair() {
        java.security.KeyPair pair;
        try {
            pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        } catch (GeneralSecurityException e) {
            // The library computes Curve25519 keys itself and needs no security provider, so only
            // this stub can fail here.
            throw new IllegalStateException("X25519 is not available", e);
        }
        byte[] secret = raw(pair.getPrivate().getEncoded(), PRIVATE_ENCODED_LENGTH);
        // Clamped as WireGuard stores private keys; X25519 clamps the same way, so the public key holds.
        secret[0] &= (byte) 248;
        secret[31] &= 127;
        secret[31] |= 64;
        privateKey = new Key(secret);
        publicKey = new Key(raw(pair.getPublic().getEncoded(), PUBLIC_ENCODED_LENGTH));
    }

    private static byte[] raw(byte[] encoded, int expectedLength) {
        if (encoded == null || encoded.length != expectedLength) {
            throw new IllegalStateException("Unexpected X25519 key encoding");
        }
        return Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length);
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public Key getPublicKey() {
        return publicKey;
    }
}
