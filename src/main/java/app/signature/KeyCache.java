package app.signature;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;

import k2.b_2;

public final class KeyCache {
    
    /**
     * Static and concurrent, so all threads share one map without extra locking.
     */
    public static final ConcurrentMap<String, b_2> cache = new ConcurrentHashMap<>();

}
