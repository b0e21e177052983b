/*
 * Value type whose equality depends only on its name; the constructor rejects a null name, so
 * equals and hashCode never meet one.
 */
package app.encoding;

import java.util.Objects;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        Objects.requireNonNull(name, "name is null");
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        Encoding other = (Encoding) o;
        return this.name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Combines the name's hash with a fixed constant by XOR, so equal names give equal hashes.
        int h = 1000003;
        h ^= this.name.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Encoding{" +
                "name=\"" + name + "\"" +
                '}';
    }
}
