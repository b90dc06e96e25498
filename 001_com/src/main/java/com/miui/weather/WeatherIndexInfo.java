/*
 * Static lookup tables for weather index entries: eight string-array resources paired with their
 * icons, a shared current position, and a table of integer rows.
 */
package com.miui.weather;

import com.miui.mihome2.R;

public class WeatherIndexInfo {
    /**
     * A mutable static value shared across the whole process; it starts at 0.
     */
    public static int currentIndex;
    /**
     * Kept parallel with iconIds: position i in each array belongs to the same entry, so both need
     * the same order and length (eight).
     */
    public static final int[] infoArrayIds = new int[]{R.array.weather_info_fl, R.array.weather_info_uv, R.array.weather_info_dress, R.array.weather_info_comfort, R.array.weather_info_wcar, R.array.weather_info_hung, R.array.weather_info_msport, R.array.weather_info_travel};
    public static final int[] iconIds = new int[]{R.drawable.i_w_wind, R.drawable.i_w_uv, R.drawable.i_w_dress, R.drawable.i_w_comfort, R.drawable.i_w_wcar, R.drawable.i_w_hung, R.drawable.i_w_msport, R.drawable.i_w_travel};
    /**
     * Holds 28 rows of 1, 3, 5 or 9 values, so it does not line up one-to-one with the eight-entry
     * arrays above.
     */
    public static final int[][] indexLevels = new int[][]{new int[]{1, 0, 22}, new int[]{1, 0, 22}, new int[]{1, 4, 12}, new int[]{1, 4, 12}, new int[]{1, 4, 12}, new int[]{1, 4, 17}, new int[]{1, 3, 17}, new int[]{1, 4, 17}, new int[]{1, 4, 17}, new int[]{1, 4, 6, 13, 15, 18, 19, 22, 22}, new int[]{1, 4, 6, 13, 15, 18, 19, 22, 22}, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{1, 18, 21}, new int[]{1, 18, 21}, new int[]{1, 13, 16, 22, 22}, new int[]{2, 1, 35}, new int[]{2, 1, 35}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{2, 2, 5}, new int[]{1, 1, 1}, new int[]{1, 0, 0}, new int[]{1, 0, 0}, new int[]{1, 2, 2}};
}
