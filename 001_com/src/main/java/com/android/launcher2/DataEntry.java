/*
 * Contract for an entry with a key, a name and byte data, and a check that it is valid.
 */
package com.android.launcher2;

public interface DataEntry {
    String getKey();

    String getName();

    byte[] getBytes();

    boolean isValid();

    void put(String key, String name, byte[] bytes);
}
