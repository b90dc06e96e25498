/*
 * Columns for a query reading each favorite's id, screen order, cell position and span.
 */
package com.android.launcher2;

interface WorkspaceProjection {
    public static final String[] PROJECTION_COLUMNS = new String[]{"screenOrder", "favorites._id", "cellX", "cellY", "spanX", "spanY"};
}
