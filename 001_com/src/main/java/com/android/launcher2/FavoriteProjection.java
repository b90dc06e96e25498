/*
 * Column list for querying favorites with screen order, id, cell position and span.
 */
package com.android.launcher2;

interface FavoriteProjection {
	public static final String[] PROJECTION = { "screenOrder", "favorites._id", "cellX", "cellY", "spanX", "spanY" };
}
