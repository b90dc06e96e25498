/*
 * Syncs a list of auto-added shortcuts into the folder stored in container -102 of a saved layout
 * database. updateFavoritesInDatabases opens the matching on-disk database through
 * openPreviewDatabases. It then loads or creates the folder row with loadRootFolder and deletes
 * folder rows whose intents are not among the auto-add items. Finally it moves each missing
 * auto-add item's row into that folder. Both normal exits close the opened databases through
 * closeDatabases, and the caller's autoAddItems list is updated in place with the rows that were
 * moved.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FavoritesMigrator {
    /**
     * Tries every grid size from 4x4 to 6x6, builds a database name for each and compares it with
     * the name built from layoutName. A size is kept only when the names are equal and the file
     * exists. If no candidate matches, or the file is absent, the returned list is empty and the
     * caller does nothing.
     */
    private static ArrayList openPreviewDatabases(Context context, String layoutName) {
        int rows;
        String databaseName = ScreenLayoutConfig.buildDatabaseName(layoutName);
        ArrayList databases = new ArrayList();
        for (rows = 4; rows < 7; rows++) {
            for (int cols = 4; cols < 7; cols++) {
                String dbName = ScreenLayoutConfig.buildDatabaseName(rows + "x" + cols);
                if (dbName.equals(databaseName)) {
                    File path = context.getDatabasePath(dbName);
                    if (path.exists()) {
                        DatabaseState state = new DatabaseState();
                        state.heightCells = rows;
                        state.widthCells = cols;
                        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, so the migration can write. The
                        // handle is owned by the caller and must be closed through closeDatabases.
                        state.database = SQLiteDatabase.openDatabase(path.getPath(), null, 0);
                        databases.add(state);
                    }
                }
            }
        }
        return databases;
    }

    /**
     * Finds the folder row in container -102 and loads its shortcut children. When that container
     * has no rows, a new folder row is inserted instead. If the query fails, or rows exist but
     * none has itemType 2, null is returned. When several folder rows match, the last one read
     * wins.
     */
    private static FolderInfo loadRootFolder(Context context, SQLiteDatabase database) {
        FolderInfo rootFolder = null;
        String query = " container = " + -102 + " ";
        Cursor cursor;
        try {
            cursor = database.query("favorites", null, query, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    // This return still runs the finally block, so the cursor is closed before the
                    // new folder is handed back.
                    return createRootFolder(context, database);
                }
                while (cursor.moveToNext()) {
                    switch (cursor.getInt(cursor.getColumnIndexOrThrow("itemType"))) {
                        case 2:
                            rootFolder = new FolderInfo();
                            rootFolder.cellX = -1;
                            rootFolder.cellY = -1;
                            rootFolder.spanX = 1;
                            rootFolder.spanY = 1;
                            rootFolder.title = "";
                            rootFolder.itemType = 2;
                            rootFolder.container = -102;
                            rootFolder.screen = -2;
                            // Only the id comes from the row. Position, span, title and screen are
                            // fixed to the same values that createRootFolder writes.
                            rootFolder.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (rootFolder != null) {
            // Second pass: every row whose container equals the folder's id is a child of that
            // folder.
            String selection = " container = " + rootFolder.id + " ";
            try {
                cursor = database.query("favorites", null, selection, null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // With a null projection, column 8 is read by its position in the table's
                        // column order. Values 0 and 1 both become shortcuts, and any other value
                        // is ignored.
                        switch (cursor.getInt(8)) {
                            case 0:
                            case 1:
                                ShortcutInfo info2 = new ShortcutInfo();
                                info2.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                // A malformed intent string throws here, and the catch below ends
                                // the loop. Children read before it stay in the folder.
                                info2.intent = Intent.parseUri(cursor.getString(cursor.getColumnIndexOrThrow("intent")), 0);
                                rootFolder.addItem(info2);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return rootFolder;
    }

    /**
     * Inserts a folder row carrying the same fixed values held in memory and takes its id from
     * insert, which returns -1 when the insert fails.
     */
    private static FolderInfo createRootFolder(Context context, SQLiteDatabase database) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.cellX = -1;
        folderInfo.cellY = -1;
        folderInfo.spanX = 1;
        folderInfo.spanY = 1;
        folderInfo.title = "";
        folderInfo.itemType = 2;
        folderInfo.container = -102;
        folderInfo.screen = -2;
        ContentValues cv = new ContentValues();
        cv.put("itemType", Integer.valueOf(2));
        cv.put("title", "");
        cv.put("container", Integer.valueOf(-102));
        cv.put("cellX", Integer.valueOf(-1));
        cv.put("cellY", Integer.valueOf(-1));
        cv.put("screen", Integer.valueOf(-2));
        cv.put("spanX", Integer.valueOf(1));
        cv.put("spanY", Integer.valueOf(1));
        folderInfo.id = database.insert("favorites", null, cv);
        return folderInfo;
    }

    /**
     * Mutates autoAddItems: each entry whose row is found and moved into the folder is replaced by
     * the ShortcutInfo loaded from that row. Entries with no matching row are left as they were.
     */
    public static void updateFavoritesInDatabases(Context context, ArrayList autoAddItems, String layoutName) {
        new ArrayList();
        ArrayList previewDbs = openPreviewDatabases(context, layoutName);
        if (!previewDbs.isEmpty()) {
            Iterator it = previewDbs.iterator();
            while (it.hasNext()) {
                DatabaseState state = (DatabaseState) it.next();
                FolderInfo rootFolder = loadRootFolder(context, state.database);
                // Closes every opened database and stops, so databases later in the list are
                // skipped. Changes already committed to earlier ones remain.
                if (rootFolder == null) {
                    closeDatabases(previewDbs);
                    return;
                }
                // diffNewItems yields the folder children whose intent matches no auto-add item
                // that has an id. Their rows are deleted in one transaction, but they stay in the
                // in-memory rootFolder, so containsItem can still find them below.
                ArrayList diffNewItems = diffNewItems(autoAddItems, rootFolder);
                if (diffNewItems.size() > 0) {
                    state.database.beginTransaction();
                    try {
                        Iterator it2 = diffNewItems.iterator();
                        while (it2.hasNext()) {
                            ShortcutInfo shortcutInfo = (ShortcutInfo) it2.next();
                            // The exact intent URI is tried first. Only when that deletes nothing
                            // is the URI recomputed from a copy without the launcher category, so
                            // a row whose stored URI lacks that category also matches.
                            if (state.database.delete("favorites", "intent=? AND container=?", new String[]{shortcutInfo.intent.toUri(0), String.valueOf(rootFolder.id)}) == 0) {
                                Intent clonedIntent = new Intent(shortcutInfo.intent);
                                clonedIntent.removeCategory("android.intent.category.LAUNCHER");
                                state.database.delete("favorites", "intent=? AND container=?", new String[]{clonedIntent.toUri(0), String.valueOf(rootFolder.id)});
                            }
                        }
                        state.database.setTransactionSuccessful();
                    } finally {
                        state.database.endTransaction();
                    }
                }
                // Each auto-add item not already in the folder is looked up by intent across the
                // whole table, not just inside the folder, and its row is then re-parented into
                // the folder.
                for (int i = 0; i < autoAddItems.size(); i++) {
                    if (!containsItem(rootFolder, (ShortcutInfo) autoAddItems.get(i))) {
                        ShortcutInfo item = new ShortcutInfo();
                        Cursor cursor = state.database.query("favorites", ItemProjection.COLUMNS, "intent = ?",
                                new String[]{((ShortcutInfo) autoAddItems.get(i)).intent.toUri(0)}, null, null, null);
                        try {
                            if (cursor != null && cursor.moveToNext()) {
                                item.load(cursor);
                            } else {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                // retry with the launcher category removed from a copy of the item's intent
                                Intent intent = new Intent(((ShortcutInfo) autoAddItems.get(i)).intent);
                                intent.removeCategory("android.intent.category.LAUNCHER");
                                cursor = state.database.query("favorites", ItemProjection.COLUMNS, "intent = ?",
                                        new String[]{intent.toUri(0)}, null, null, null);
                                if (cursor.moveToNext()) {
                                    item.load(cursor);
                                }
                            }
                            // A null intent after both lookups means no row was loaded and the
                            // item is skipped. continue still runs the finally that closes the
                            // cursor.
                            if (item.intent == null) {
                                continue;
                            }
                            item.title = ((ShortcutInfo) autoAddItems.get(i)).title;
                            // Appends the item at the next slot: with three children already in
                            // the folder, it gets cellX 3.
                            item.cellX = rootFolder.count();
                            rootFolder.addItem(item);
                            autoAddItems.set(i, item);
                            state.database.beginTransaction();
                            try {
                                ContentValues values = new ContentValues();
                                values.put("container", Long.valueOf(rootFolder.id));
                                values.put("cellX", Integer.valueOf(item.cellX));
                                values.put("cellY", Integer.valueOf(item.cellY));
                                values.put("screen", Long.valueOf(item.screen));
                                // Only container, cellX, cellY and screen are changed. The matched
                                // row keeps its _id and its other columns.
                                state.database.update("favorites", values, "_id=?", new String[]{String.valueOf(item.id)});
                                state.database.setTransactionSuccessful();
                            } finally {
                                state.database.endTransaction();
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
            closeDatabases(previewDbs);
        }
    }

    /**
     * Collects the intent URIs of new favorites whose id is above -1, then returns the folder
     * children whose URI is not in that set. Example: new favorites A (id 5) and B (id -1) against
     * children A, B and C return B and C, because B's id keeps it out of the set.
     */
    public static ArrayList diffNewItems(ArrayList newFavorites, FolderInfo userFolder) {
        ShortcutInfo item;
        HashSet intentSet = new HashSet();
        Iterator it = newFavorites.iterator();
        while (it.hasNext()) {
            ShortcutInfo item2 = (ShortcutInfo) it.next();
            if (item2.id > -1) {
                intentSet.add(item2.intent.toUri(0));
            }
        }
        ArrayList newItems = new ArrayList();
        Iterator it2 = userFolder.items.iterator();
        while (it2.hasNext()) {
            item = (ShortcutInfo) it2.next();
            if (!intentSet.contains(item.intent.toUri(0))) {
                newItems.add(item);
            }
        }
        return newItems;
    }

    /**
     * Matches by intent URI only when the auto-add item's id is above -1. An item with id -1, or
     * an empty folder, always gives false, so such items are always looked up in the database.
     */
    private static boolean containsItem(FolderInfo folder, ShortcutInfo autoAddItem) {
        for (int i = 0; i < folder.count(); i++) {
            if (autoAddItem.id > -1 && autoAddItem.intent.toUri(0).equals(folder.getItem(i).intent.toUri(0))) {
                return true;
            }
        }
        return false;
    }

    private static void closeDatabases(ArrayList databases) {
        for (int i = 0; i < databases.size(); i++) {
            ((DatabaseState) databases.get(i)).database.close();
        }
    }
}
