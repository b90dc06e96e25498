/*
 * Holds a row id and an int spanX; FolderFactory keeps screen lists of these and reads their id.
 */
package com.android.launcher2;

final class ItemRecord {

    long id;
    int spanX;

    public ItemRecord(long id, int spanX) {
        this.id = id;
        this.spanX = spanX;
    }
}
