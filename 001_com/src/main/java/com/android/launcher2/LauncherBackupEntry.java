/*
 * Declares a contract for an entry with a key, name, bytes, validity check and write operation.
 */
package com.android.launcher2;

public interface LauncherBackupEntry {
    String getKey();

    String getName();

    byte[] getBytes();

    boolean isValid();

    void write(String fileName, String key, byte[] data);
}
