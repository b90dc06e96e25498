/*
 * Migrates launcher items into the favorites database in three passes that share one occupancy map
 * and one list of components still to place. migrate first sizes the screen range, clears the
 * occupancy and resets the folder-3 counter. It then hands removed components to ShortcutHelper
 * before calling addAppsToDesktop, addMigrateItemsToDb and addRemainingApps in that order. Each
 * pass removes the components it places from the shared list, so later passes only see what is
 * left. The next index in folder 3 is handed from the second pass to the third through a static
 * field, and the last pass deletes screen rows past the last used screen.
 */
package miui.mihome.migrate;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.launcher2.CellPosition;
import com.android.launcher2.CellUtils;
import com.android.launcher2.FavoritesContract;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.LauncherProvider;
import com.android.launcher2.ScreenOccupancy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.mihome.game.GameDataManager;
import miui.mihome.launcher.migrate.MigrateApp;
import miui.mihome.launcher.migrate.MigrateFolder;
import miui.mihome.launcher.migrate.MigrateType;

public class HomeMigrator {
    /**
     * Next free position in the folder with id 3. It is carried from addMigrateItemsToDb into
     * addRemainingApps and is reset at the start of each migrate.
     */
    private static int gameFolderNextIndex = 0;

    /**
     * leftAppsNeededToAdd is changed in place; only the keys of removedComponents are read, and
     * each goes to ShortcutHelper.removeItem after the screen count has been worked out from the
     * full item list.
     */
    public static void migrate(Context context, List leftAppsNeededToAdd, HashMap removedComponents) {
        int screenCellCountY = CellUtils.getCellCountY();
        int screenCellCountX = CellUtils.getCellCountX();
        List list = ShortcutHelper.getInstance().getItems(context);
        // Screens needed for the item count plus 4, at (rows - 1) * columns cells per screen,
        // rounded up; e.g. 5 rows, 4 columns and 20 items give ceil(24 / 16) = 2, so screenCount
        // is 4.
        int length = (int) Math.ceil((double) (4 + list.size()) / (double) ((screenCellCountY - 1) * screenCellCountX));
        int screenCount = length + 2;
        HashMap occupancy = ScreenOccupancy.createOccupancyMap(context, screenCount);
        // Cleared right after creation so every pass starts from no marked cells.
        ScreenOccupancy.clearOccupancy(occupancy);
        // Reset here because the field is static and would otherwise carry the count from an
        // earlier migrate into addRemainingApps.
        gameFolderNextIndex = 0;
        Iterator iterator = removedComponents.keySet().iterator();
        while (iterator.hasNext()) {
            ComponentName name = (ComponentName) iterator.next();
            ShortcutHelper.getInstance().removeItem(context, name);
        }
        // The order matters: the desktop pass takes the front entries first, the database pass
        // removes what it files, and addRemainingApps places whatever is still in the list.
        addAppsToDesktop(context, leftAppsNeededToAdd, occupancy);
        addMigrateItemsToDb(context,leftAppsNeededToAdd,occupancy);
        addRemainingApps(context, leftAppsNeededToAdd, screenCount, occupancy);
    }

    /**
     * Puts up to cellCountX components from the front of the list onto the desktop (container
     * -100), one empty cell each, after the list has been passed to
     * LauncherModel.prioritizeComponents.
     */
    public static void addAppsToDesktop(Context context, List leftAppsNeededToAdd, HashMap occupancy) {
        int cellCountX = CellUtils.getCellCountX();
        LauncherModel.prioritizeComponents(leftAppsNeededToAdd, cellCountX);
        Object itemsToRemove = new ArrayList();
        ArrayList values = new ArrayList();
        CellPosition cellPosition = new CellPosition();
        ComponentName componentName;
        // With fewer components than columns the loop stops at the list's end; an empty list still
        // leads to a bulk insert of an empty array.
        for (int i = 0; i < cellCountX && i < leftAppsNeededToAdd.size(); i++) {
            componentName = (ComponentName) leftAppsNeededToAdd.get(i);
            CellPosition emptyCell = ScreenOccupancy.findEmptyCell(2, occupancy);
            cellPosition.screen = emptyCell.screen;
            cellPosition.spanX = emptyCell.spanX;
            cellPosition.spanY = emptyCell.spanY;
            // id carries the screen plus one, and that value, not screen, is what markOccupied
            // receives; e.g. a cell on screen 0 passes 1.
            cellPosition.id = emptyCell.screen + 1;
            // Marked inside the loop so the next findEmptyCell call sees this cell as taken.
            ScreenOccupancy.markOccupied(occupancy, (int) cellPosition.id, cellPosition.spanX, cellPosition.spanY, true);
            ContentValues itemValues = LauncherProvider.createItemValues(context, componentName, cellPosition);
            itemValues.put("container", Integer.valueOf(-100));
            values.add(itemValues);
            ((List) itemsToRemove).add(componentName);
        }
        // Removal waits until after the indexed loop, since removing during it would shift the
        // list and skip entries.
        Iterator it = ((List) itemsToRemove).iterator();
        while (it.hasNext()) {
            componentName = (ComponentName) it.next();
            leftAppsNeededToAdd.remove(componentName);
            ShortcutHelper.getInstance().removeItem(context, componentName);
        }
        ContentValues[] contentValues = new ContentValues[values.size()];
        values.toArray(contentValues);
        LauncherModel.bulkInsert(context,FavoritesContract.CONTENT_URI,contentValues);
    }

    /**
     * Files the items from ShortcutHelper into the database with one bulk insert: apps go into a
     * mapped folder, into folder 3 if they are games, or onto a desktop cell, and folders map to a
     * fixed id from 1 to 3 or to a newly created folder row. When the item list is empty nothing
     * is written and gameFolderNextIndex keeps the value set by the caller.
     */
    public static void addMigrateItemsToDb(Context context, List leftAppsNeededToAdd, HashMap occupancy){
        ShortcutHelper.getInstance().pruneUnusedFolders(context);
        // Read after pruning, so the loop only sees the folders that remain.
        List migrateItems = ShortcutHelper.getInstance().getItems(context);
        if (!migrateItems.isEmpty()){
            ArrayList values = new ArrayList();

            // source folder id -> folder id in the new database
            HashMap addedFolderInfo = new HashMap();
            // folder id -> next free index inside that folder
            HashMap folderItemIndexes = new HashMap();

            // One CellPosition is reused across all items, so each branch sets the fields it needs
            // before createItemValues reads them.
            CellPosition cellPosition = new CellPosition();
            // Items are handled in list order. An app is only filed into a folder if that folder's
            // MigrateFolder came earlier in the list; otherwise it takes the else branch below.
            for (MigrateType item : (List<MigrateType>) migrateItems){
                CellPosition emptyCell;
                if (item instanceof MigrateApp){
                    MigrateApp appItem = (MigrateApp) item;
                    // An empty cell is looked up for every app, but only the desktop branch marks
                    // it, so an app filed into a folder leaves that cell free for the next item.
                    emptyCell = ScreenOccupancy.findEmptyCell(2,occupancy);

                    cellPosition.screen = emptyCell.screen;
                    cellPosition.spanX = emptyCell.spanX;
                    cellPosition.spanY = emptyCell.spanY;
                    cellPosition.id = (long) emptyCell.screen + 1;

                    Log.i("MiHomeLog-HomeMigrate.XXL","LauncherModel   addMigrateitemsIntoDB    emptyCellPosition = {" + emptyCell.screen + "," + emptyCell.spanX + "," + emptyCell.spanY + "}");

                    Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addMigrateitemsIntoDB    item.container: " + item.container);
                    Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addMigrateitemsIntoDB    addedFolderInfo.get(appItem.container): " + addedFolderInfo.get(Integer.valueOf(appItem.container)));
                    for (Map.Entry entry : (Set<Map.Entry>) addedFolderInfo.entrySet()) {
                        Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addedFolderInfo   " + entry.getKey() + "=========>" + entry.getValue());
                    }
                    // Apps with container 0 or below, or whose source folder has no mapping yet,
                    // fall to the else branch.
                    if (item.container > 0 && addedFolderInfo.get(Long.valueOf(appItem.container)) != null){
                        Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addMigrateitemsIntoDB    该应用在文件夹中,放到文件夹中");
                        long folderId = ((Long) addedFolderInfo.get(Long.valueOf(appItem.container))).longValue();
                        if (!folderItemIndexes.containsKey(Long.valueOf(folderId))) {
                            folderItemIndexes.put(Long.valueOf(folderId), Integer.valueOf(0));
                        }
                        // Inside a folder spanX holds the position and spanY is 0; e.g. the third
                        // app filed into a folder gets spanX 2 and raises the counter to 3.
                        int indexInFolder = ((Integer) folderItemIndexes.get(Long.valueOf(folderId))).intValue();
                        cellPosition.spanX = indexInFolder;
                        cellPosition.spanY = 0;
                        folderItemIndexes.put(Long.valueOf(folderId), Integer.valueOf(indexInFolder + 1));

                        ComponentName cName = new ComponentName(appItem.packageName, appItem.className);
                        ContentValues contentValues = LauncherProvider.createItemValues(context, cName, cellPosition);
                        contentValues.put("container", Long.valueOf(folderId));
                        // The screen value is dropped because a folder entry's place is given by
                        // its container and in-folder position.
                        contentValues.remove("screen");
                        values.add(contentValues);

                        // Removing from the shared list keeps addRemainingApps from placing this
                        // component a second time.
                        leftAppsNeededToAdd.remove(cName);

                    }else{
                        Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addMigrateitemsIntoDB    该应用不在文件夹中，放到桌面上");
                        // Games outside a mapped folder go to folder 3, whether or not a
                        // folder was mapped to id 3.
                        if (GameDataManager.getInstance().isGame(context,appItem.packageName))
                        {
                            if (!folderItemIndexes.containsKey(Long.valueOf(3))) {
                                folderItemIndexes.put(Long.valueOf(3), Integer.valueOf(0));
                            }
                            int indexInFolder = ((Integer) folderItemIndexes.get(Long.valueOf(3))).intValue();
                            cellPosition.spanX = indexInFolder;
                            cellPosition.spanY = 0;
                            folderItemIndexes.put(Long.valueOf(3), Integer.valueOf(indexInFolder + 1));

                            ComponentName cName = new ComponentName(appItem.packageName, appItem.className);
                            ContentValues contentValues = LauncherProvider.createItemValues(context, cName, cellPosition);
                            contentValues.put("container", Long.valueOf(3));
                            contentValues.remove("screen");
                            values.add(contentValues);

                            leftAppsNeededToAdd.remove(cName);
                        }else{
                            // Only here is an app's cell marked, using the cell found above for
                            // this same item.
                            ScreenOccupancy.markOccupied(occupancy, (int) cellPosition.id, cellPosition.spanX, cellPosition.spanY, true);

                            ComponentName cName = new ComponentName(appItem.packageName, appItem.className);
                            ContentValues contentValues = LauncherProvider.createItemValues(context, cName, cellPosition);
                            contentValues.put("container", Integer.valueOf(-100));
                            values.add(contentValues);
                            leftAppsNeededToAdd.remove(cName);

                        }
                    }
                }else if (item instanceof MigrateFolder){
                    MigrateFolder folderItem = (MigrateFolder) item;
                    long itemId;
                    // Folders with these titles get the fixed ids 1, 2 or 3 and no new folder row.
                    // Their position counter starts at 0 unless items were already filed into them.
                    if (ShortcutHelper.isCommonToolsTitle(context, folderItem.title)) {
                        addedFolderInfo.put(folderItem.folderId, Long.valueOf(1));
                        if (!folderItemIndexes.containsKey(Long.valueOf(1))) folderItemIndexes.put(Long.valueOf(1), Integer.valueOf(0));
                        Log.i("MiHomeLog-HomeMigrate.XXL", folderItem.folderId + "=============================================>1");
                    }else if (ShortcutHelper.isSystemToolsTitle(context, folderItem.title)){
                        addedFolderInfo.put(folderItem.folderId, Long.valueOf(2));
                        if (!folderItemIndexes.containsKey(Long.valueOf(2))) folderItemIndexes.put(Long.valueOf(2), Integer.valueOf(0));
                        Log.i("MiHomeLog-HomeMigrate.XXL", folderItem.folderId + "=============================================>2");
                    }else if (ShortcutHelper.isGameTitle(context, folderItem.title) && ShortcutHelper.getInstance().countNonEmptyFolders(context, "game") == 1 && ShortcutHelper.getInstance().getAvailableInactiveComponents(context).size() > 0) {
                        addedFolderInfo.put(folderItem.folderId, Long.valueOf(3));
                        if (!folderItemIndexes.containsKey(Long.valueOf(3))) folderItemIndexes.put(Long.valueOf(3), Integer.valueOf(0));
                        Log.i("MiHomeLog-HomeMigrate.XXL", folderItem.folderId + "=============================================>2");
                    }else{
                        emptyCell = ScreenOccupancy.findEmptyCell(2, occupancy);
                        cellPosition.screen = emptyCell.screen;
                        cellPosition.spanX = emptyCell.spanX;
                        cellPosition.spanY = emptyCell.spanY;
                        cellPosition.id = emptyCell.screen + 1;

                        // A new folder row is created at the empty cell; its returned id becomes
                        // the container for this source folder's apps.
                        itemId = LauncherProvider.addShortcutItem(context,cellPosition,folderItem.title,LauncherModel.itemCache);

                        Log.i("MiHomeLog-HomeMigrate.XXL", "LauncherModel   addMigrateitemsIntoDB    addFolder  folderId: " + itemId + "     addNewFolder  title = " + folderItem.title);

                        // If no positive id comes back, the cell stays free and the source folder
                        // stays unmapped, so its apps later go to the desktop or, if games, to
                        // folder 3.
                        if (itemId > 0){
                            ScreenOccupancy.markOccupied(occupancy, (int) cellPosition.id, cellPosition.spanX, cellPosition.spanY, true);
                            addedFolderInfo.put(folderItem.folderId,Long.valueOf(itemId));
                            // A fresh id starts its counter at 0 without the containsKey check the
                            // fixed ids need.
                            folderItemIndexes.put(Long.valueOf(itemId),Integer.valueOf(0));

                            Log.i("MiHomeLog-HomeMigrate.XXL", folderItem.folderId + "=============================================>" + itemId);

                        }
                    }
                }
            }
            // All app rows from this pass go in one bulk insert after the loop; folder rows were
            // already added one by one through addShortcutItem.
            ContentValues[] contents = new ContentValues[values.size()];
            values.toArray(contents);
            LauncherModel.bulkInsert(context, FavoritesContract.CONTENT_URI, contents);
            // Hands the folder-3 counter to addRemainingApps so its games continue after the ones
            // filed here; without an entry for 3 the field keeps its reset value of 0.
            if (folderItemIndexes.containsKey(Long.valueOf(3))){
                gameFolderNextIndex = ((Integer)folderItemIndexes.get(Long.valueOf(3))).intValue();
            }
        }
    }

    /**
     * Places every component still in the list: games are appended to folder 3, all others go into
     * one "other apps" folder created on the first non-game, and then screens past the last used
     * one are deleted. The list itself is not changed here.
     */
    public static void addRemainingApps(Context context, List leftAppsNeededToAdd, int screenCount, HashMap occupancy) {
        CellPosition cellPosition = new CellPosition();
        int otherAppsIndex = 0;
        ArrayList values = new ArrayList();
        int restFolderItemId = 0;
        boolean restFolderAdded = false;
        for (ComponentName componentName : (List<ComponentName>) leftAppsNeededToAdd) {
            // For games the shared cellPosition keeps screen and id from earlier iterations, but
            // screen is removed from the values before insert.
            if (GameDataManager.getInstance().isGame(context, componentName.getPackageName())) {
                // Games among the leftovers continue the numbering in folder 3, e.g. from 5 if five apps
                // went there earlier.
                cellPosition.spanX = gameFolderNextIndex++;
                cellPosition.spanY = 0;

                ContentValues contentValues = LauncherProvider.createItemValues(context, componentName, cellPosition);
                contentValues.put("container", Integer.toString(3));
                contentValues.remove("screen");
                values.add(contentValues);
            } else {
                int cellY;
                // the "other apps" folder is created once, on first use
                if (!restFolderAdded) {
                    restFolderAdded = true;
                    // The folder takes a desktop cell of its own, found and marked like any
                    // desktop item.
                    CellPosition emptyCell = ScreenOccupancy.findEmptyCell(2, occupancy);
                    cellPosition.screen = emptyCell.screen;
                    cellPosition.spanX = emptyCell.spanX;
                    cellPosition.spanY = emptyCell.spanY;
                    cellPosition.id = emptyCell.screen + 1;

                    // The returned row id becomes the container of every non-game leftover
                    // inserted after it.
                    long folderId = LauncherProvider.addShortcutItem(context, cellPosition, "com.miui.mihome2:string/default_folder_title_other_apps", LauncherModel.itemCache);
                    restFolderItemId = (int) folderId;
                    ScreenOccupancy.markOccupied(occupancy, (int) cellPosition.id, cellPosition.spanX, cellPosition.spanY, true);
                }
                // otherAppsIndex counts positions inside the "other apps" folder (0, 1, 2, ...); cellY
                // only carries otherAppsIndex + 1 to the next iteration.
                cellY = otherAppsIndex + 1;
                cellPosition.spanX = otherAppsIndex;
                cellPosition.spanY = 0;
                ContentValues contentValues = LauncherProvider.createItemValues(context, componentName, cellPosition);
                contentValues.put("container", Integer.toString(restFolderItemId));
                contentValues.remove("screen");
                values.add(contentValues);
                otherAppsIndex = cellY;
            }
        }
        // Skipped when nothing was left over, so no empty insert is made here.
        if (values.size() > 0) {
            ContentValues contents[] = new ContentValues[values.size()];
            values.toArray(contents);
            LauncherModel.bulkInsert(context, FavoritesContract.CONTENT_URI, contents);
        }
        // delete the screens left empty after the last used one
        CellPosition emptyCell = ScreenOccupancy.findEmptyCell(2, occupancy);
        int lastUsedScreen = emptyCell.screen;
        // A found cell with spanX and spanY both 0 is treated as leaving its screen unused; e.g.
        // with screenCount 4, a cell on screen 2 at (1, 0) deletes screen 3, while one at (0, 0)
        // deletes screens 2 and 3.
        if (emptyCell.spanX == 0 && emptyCell.spanY == 0) {
            lastUsedScreen--;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Deletes each screen row whose screenOrder lies between lastUsedScreen + 1 and
        // screenCount - 1.
        for (int screen = lastUsedScreen + 1; screen < screenCount; screen++) {
            contentResolver.delete(FavoritesContract.SCREENS_URI, new StringBuilder("screenOrder").append("=").append(screen).toString(), null);
        }
    }
}
