package com.android.launcher2;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The cells taken on the first screens while the favourites of another home app are placed
 * (miui.mihome.migrate.HomeMigrator): screen id (screen order + 1) to a grid of CellUtils' size.
 * A cell found is given as a CellPosition whose screen is the order and spanX, spanY the cell.
 */
public class ScreenOccupancy {
    /** Makes the screens that are missing, as the ids 1 to screenCount, with a grid each. */
    public static HashMap createOccupancyMap(Context context, int screenCount) {
        HashMap occupancy = new HashMap();
        for (int order = 0; order < screenCount; order++) {
            LauncherModel.ensureScreen(context, -100L, order + 1);
            occupancy.put(order + 1, new boolean[CellUtils.getCellCountY()][CellUtils.getCellCountX()]);
        }
        return occupancy;
    }

    public static void clearOccupancy(HashMap occupancy) {
        for (Object grid : occupancy.values()) {
            for (boolean[] row : (boolean[][]) grid) {
                Arrays.fill(row, false);
            }
        }
    }

    /** Mode 2, the one the migration uses: the first free cell, screen by screen, row by row. */
    public static CellPosition findEmptyCell(int mode, HashMap occupancy) {
        CellPosition cell = new CellPosition();
        for (cell.screen = 0; occupancy.containsKey(cell.screen + 1); cell.screen++) {
            boolean[][] grid = (boolean[][]) occupancy.get(cell.screen + 1);
            for (cell.spanY = 0; cell.spanY < grid.length; cell.spanY++) {
                for (cell.spanX = 0; cell.spanX < grid[0].length; cell.spanX++) {
                    if (!grid[cell.spanY][cell.spanX]) {
                        return cell;
                    }
                }
            }
        }
        cell.spanX = 0;
        cell.spanY = 0;
        return cell;
    }

    public static void markOccupied(HashMap occupancy, int screenId, int cellX, int cellY, boolean occupied) {
        boolean[][] grid = (boolean[][]) occupancy.get(screenId);
        if (grid != null) {
            grid[cellY][cellX] = occupied;
        }
    }
}
