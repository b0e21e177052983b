package app.signature;

import java.security.MessageDigest;

import k2.b_2;

public final class EmptySignature implements b_2 {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Writes no bytes, so the digest is left unchanged.
     */
    @Override
    public void a(MessageDigest messageDigest) {
        
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
