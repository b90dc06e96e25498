package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The provider's placement rules for workspace items (container -100): a new item takes the first
 * free cells of its span, screen by screen in screen order, and a new screen is appended when all
 * are full.
 */
final class WorkspaceUtils {
    private WorkspaceUtils() {
    }

    /** The screen ids in screen order. */
    static ArrayList readScreenOrder(SQLiteDatabase db) {
        ArrayList ids = new ArrayList();
        Cursor c = db.query("screens", new String[] {"_id"}, null, null, null, null, "screenOrder");
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** Sets screen, cellX and cellY of the values to the first free place of their span. */
    static boolean placeNewItem(Context context, SQLiteDatabase db, ArrayList screenOrder, ContentValues values) {
        int spanX = values.containsKey("spanX") ? values.getAsInteger("spanX") : 1;
        int spanY = values.containsKey("spanY") ? values.getAsInteger("spanY") : 1;
        int countX = CellUtils.getCellCountX();
        int countY = CellUtils.getCellCountY();
        if (spanX > countX || spanY > countY) {
            return false;
        }
        for (Object screen : screenOrder) {
            int[] cell = findVacantCell(occupiedCells(db, (Long) screen, -1L), spanX, spanY);
            if (cell != null) {
                putPosition(values, (Long) screen, cell);
                return true;
            }
        }
        putPosition(values, appendScreen(db, screenOrder), new int[] {0, 0});
        return true;
    }

    /** Moves the new row to a free place if it overlaps another item of its screen. */
    static void positionNewItem(Context context, SQLiteDatabase db, ArrayList screenOrder, long rowId) {
        if (!ensureUniquePosition(db, rowId)) {
            return;
        }
        ContentValues values = new ContentValues();
        Cursor c = db.query("favorites", new String[] {"spanX", "spanY"}, "_id=?",
                new String[] {Long.toString(rowId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return;
            }
            values.put("spanX", c.getInt(0));
            values.put("spanY", c.getInt(1));
        } finally {
            c.close();
        }
        if (placeNewItem(null, db, screenOrder, values)) {
            db.update("favorites", values, "_id=?", new String[] {Long.toString(rowId)});
        }
    }

    /** True when the workspace item overlaps another item of its screen. */
    static boolean ensureUniquePosition(SQLiteDatabase db, long itemId) {
        Cursor c = db.query("favorites", new String[] {"screen", "cellX", "cellY", "spanX", "spanY"},
                "_id=? AND container=-100", new String[] {Long.toString(itemId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            boolean[][] occupied = occupiedCells(db, c.getLong(0), itemId);
            for (int x = c.getInt(1); x < c.getInt(1) + c.getInt(3); x++) {
                for (int y = c.getInt(2); y < c.getInt(2) + c.getInt(4); y++) {
                    if (x < 0 || y < 0 || x >= occupied.length || y >= occupied[0].length || occupied[x][y]) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    /** Deletes the items of a package that is gone. */
    static void removePackageItems(Context context, SQLiteDatabase db, String packageName) {
        db.delete("favorites", "iconPackage=? AND itemType=0", new String[] {packageName});
    }

    /**
     * After an update of the package, deletes its application items whose activity no longer
     * exists, unless the items are to be kept.
     */
    static void handlePackageUpdate(Context context, SQLiteDatabase db, ArrayList screenOrder,
            String packageName, boolean keepItem) {
        if (keepItem) {
            return;
        }
        Cursor c = db.query("favorites", new String[] {"_id", "intent"}, "iconPackage=? AND itemType=0",
                new String[] {packageName}, null, null, null);
        try {
            while (c.moveToNext()) {
                ComponentName component = null;
                try {
                    component = Intent.parseUri(c.getString(1), 0).getComponent();
                } catch (URISyntaxException e) {
                    // an item without a readable intent has no activity to keep it
                }
                if (component == null || context.getPackageManager().resolveActivity(
                        new Intent().setComponent(component), 0) == null) {
                    db.delete("favorites", "_id=?", new String[] {c.getString(0)});
                }
            }
        } finally {
            c.close();
        }
    }

    /** Records the packages that have a launchable activity now in the packages table. */
    static void updateInstalledComponents(Context context) {
        SQLiteDatabase db = ((LauncherApplication) context.getApplicationContext()).getLauncherProvider().getDatabase();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        db.beginTransaction();
        try {
            db.delete("packages", null, null);
            for (Object info : context.getPackageManager().queryIntentActivities(main, 0)) {
                ContentValues values = new ContentValues();
                values.put("name", ((android.content.pm.ResolveInfo) info).activityInfo.packageName);
                db.insert("packages", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static boolean[][] occupiedCells(SQLiteDatabase db, long screen, long exceptId) {
        boolean[][] occupied = new boolean[CellUtils.getCellCountX()][CellUtils.getCellCountY()];
        Cursor c = db.query("favorites", new String[] {"cellX", "cellY", "spanX", "spanY"},
                "container=-100 AND screen=? AND _id<>?", new String[] {Long.toString(screen), Long.toString(exceptId)},
                null, null, null);
        try {
            while (c.moveToNext()) {
                for (int x = Math.max(0, c.getInt(0)); x < Math.min(occupied.length, c.getInt(0) + c.getInt(2)); x++) {
                    for (int y = Math.max(0, c.getInt(1)); y < Math.min(occupied[0].length, c.getInt(1) + c.getInt(3)); y++) {
                        occupied[x][y] = true;
                    }
                }
            }
        } finally {
            c.close();
        }
        return occupied;
    }

    /** The first cell, row by row, where the span fits, or null. */
    static int[] findVacantCell(boolean[][] occupied, int spanX, int spanY) {
        for (int y = 0; y + spanY <= occupied[0].length; y++) {
            for (int x = 0; x + spanX <= occupied.length; x++) {
                boolean free = true;
                for (int i = x; free && i < x + spanX; i++) {
                    for (int j = y; free && j < y + spanY; j++) {
                        free = !occupied[i][j];
                    }
                }
                if (free) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    private static long appendScreen(SQLiteDatabase db, ArrayList screenOrder) {
        ContentValues values = new ContentValues();
        values.put("screenOrder", screenOrder.size());
        long id = db.insert("screens", null, values);
        screenOrder.add(id);
        return id;
    }

    private static void putPosition(ContentValues values, long screen, int[] cell) {
        values.put("screen", screen);
        values.put("cellX", cell[0]);
        values.put("cellY", cell[1]);
    }
}
