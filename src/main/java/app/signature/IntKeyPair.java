/*
 * Combines a Glide key with an int, and both feed the disk cache digest and equality; the key must
 * be non-null.
 */
package app.signature;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKeyPair implements Key {

    public final int value;
    public final Key key;

    public IntKeyPair(int value, Key key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        // The wrapped key's bytes come first, then four big-endian bytes of value, so 258 adds 00
        // 00 01 02.
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntKeyPair) {
            IntKeyPair other = (IntKeyPair) o;

            // Consistent with hashCode, which mixes the same two fields.
            return value == other.value && key.equals(other.key);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, value);
    }
}
