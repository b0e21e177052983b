/*
 * Holds one process-wide map from strings to Glide keys; ConcurrentHashMap allows concurrent
 * access but rejects null keys and values.
 */
package app.signature;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class KeyCache {
    
    public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

}
