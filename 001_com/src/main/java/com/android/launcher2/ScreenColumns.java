/*
 * Lists the columns queried for each screen row: its id and display order.
 */
package com.android.launcher2;

interface ScreenColumns {
    String[] SCREEN_PROJECTION = new String[] {
            "_id",
            "screenOrder",
    };
}
