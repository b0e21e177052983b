/*
 * Caches update settings in a map and exposes one Boolean flag, assetOnlyUpdates. Reads hold the
 * instance lock and call ensureInitialized before the lookup.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateFlags {
    public final Map<String, Object> values = new HashMap<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Returns false when the stored value is missing or is not a Boolean. The nested lock in
     * ensureInitialized is the same monitor and is reentrant, so it does not block.
     */
    public final boolean isAssetOnlyUpdates() {
        synchronized (this) {
            ensureInitialized();
            Object value = values.get("assetOnlyUpdates");
            if (!(value instanceof Boolean)) return false;
            return ((Boolean) value).booleanValue();
        }
    }

    // Until initialized, the flag is reset to false on every read.
    private final void ensureInitialized() {
        if (initialized.get()) return;

        synchronized (this) {
            values.put("assetOnlyUpdates", false);
        }
    }
}
