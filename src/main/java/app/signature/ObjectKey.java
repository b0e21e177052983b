package app.signature;

import java.security.MessageDigest;
import java.util.Objects;

import k2.b_2;

public final class ObjectKey implements b_2 {
    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected up front because equals, hashCode and the digest all dereference the
        // object.
        Objects.requireNonNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // The digest uses toString while equals uses the object's own equals, so these can
        // disagree.
        messageDigest.update(object.toString().getBytes(b_2.a));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
