package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The workspace's screens (table screens) and the free place after its last item (table
 * favorites), as the model and the folders read them to place new items.
 */
final class ScreenHelper {
    private ScreenHelper() {
    }

    /** The screens in screen order, each as an ItemRecord holding its id. */
    static ArrayList<ItemRecord> queryScreenIds(SQLiteDatabase db) {
        ArrayList<ItemRecord> screens = new ArrayList<ItemRecord>();
        for (Object id : WorkspaceUtils.readScreenOrder(db)) {
            screens.add(new ItemRecord((Long) id, 0));
        }
        return screens;
    }

    /**
     * The first free cell after the last item of the last screen: spanX is that screen's index,
     * id and screen its id. When the span no longer fits there, the place is cell (0, 0) of the
     * next screen, which ensureScreen adds.
     */
    static CellPosition findFreePosition(Context context, SQLiteDatabase db, ArrayList<ItemRecord> screens,
            int spanX, int spanY) {
        CellPosition position = new CellPosition();
        int countX = CellUtils.getCellCountX();
        int countY = CellUtils.getCellCountY();
        int index = Math.max(0, screens.size() - 1);
        int next = 0;
        if (!screens.isEmpty()) {
            Cursor c = db.query("favorites", new String[] {"MAX((cellY + spanY - 1) * ? + cellX + spanX - 1)"},
                    "container=-100 AND screen=?", new String[] {Integer.toString(countX),
                            Long.toString(screens.get(index).id)}, null, null, null);
            try {
                if (c.moveToFirst() && !c.isNull(0)) {
                    next = c.getInt(0) + 1;
                }
            } finally {
                c.close();
            }
        }
        if (next % countX + spanX > countX) {
            next += countX - next % countX;
        }
        if (next / countX + spanY > countY) {
            index = screens.size();
            next = 0;
        }
        position.spanX = index;
        position.cellX = next % countX;
        position.cellY = next / countX;
        if (index < screens.size()) {
            position.id = screens.get(index).id;
            position.screen = (int) position.id;
        }
        return position;
    }

    /** Appends screens until one stands at the index. */
    static void ensureScreen(Context context, SQLiteDatabase db, ArrayList<ItemRecord> screens, int index) {
        ArrayList order = WorkspaceUtils.readScreenOrder(db);
        while (screens.size() <= index) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("screenOrder", order.size());
            long id = db.insert("screens", null, values);
            order.add(id);
            screens.add(new ItemRecord(id, 0));
        }
    }

    /** The launchable activities of the package, whose saved titles are keyed by component. */
    static List findAppTitleKeys(Context context, String packageName) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(main, 0);
    }
}
