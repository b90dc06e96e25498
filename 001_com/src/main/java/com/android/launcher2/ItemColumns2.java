/*
 * Column names for querying an item's screen, cell position, container and row id.
 */
package com.android.launcher2;

interface ItemColumns2
{
    public static final String PROJECTION[] = {
        "screen", "cellX", "cellY", "container", "_id"
    };

}
