/*
 * Store that reports whether it is available, exposes a key, a string value and bytes, and saves
 * all three in one call.
 */
package com.android.launcher2;

public interface DataStore {
    boolean isAvailable();
    byte[] getBytes();
    String getValue();
    String getKey();
    void store(String key, String value, byte[] data);
}
