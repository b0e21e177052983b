package app.signature;

import g3.j_2;

import k2.b_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKeyPair implements b_2 {

    public final int value;
    public final b_2 key;

    public IntKeyPair(int value, b_2 key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Key bytes go first, then the int as four big-endian bytes, e.g. 1 adds 00 00 00 01;
        // swapping the order changes every digest.
        key.a(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntKeyPair) {
            IntKeyPair other = (IntKeyPair) o;

            return value == other.value && key.equals(other.key);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return j_2.g(key, value);
    }
}
