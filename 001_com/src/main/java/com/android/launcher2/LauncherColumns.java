/*
 * Query projection whose column 0 is _id and column 1 is screenOrder; readers index the cursor by
 * these positions.
 */
package com.android.launcher2;

interface LauncherColumns
{

    public static final String PROJECTION[] = {
        "_id", "screenOrder"
    };

}
