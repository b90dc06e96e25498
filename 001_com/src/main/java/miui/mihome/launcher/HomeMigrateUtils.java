/*
 * Builds the launcher's item table for a home-screen migration in three passes that share one
 * occupied-cell map and one component list. initializeIconsDb sizes the screen budget and loads
 * the occupied cells. It then calls addFirstScreenApps, addMigrateItems and addRestApps in that
 * order. Each pass takes the next free cells from the shared map and removes the components it
 * places from the list, so later passes see only what is left. Folder contents carry no screen and
 * get a running per-folder slot in cellX. The static gameCellIndex carries the game folder's next
 * slot from addMigrateItems into addRestApps.
 */
package miui.mihome.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.android.launcher2.CellInfo;
import com.android.launcher2.CellPosition;
import com.android.launcher2.FavoritesDb;
import com.android.launcher2.LauncherProvider;
import com.android.launcher2.LauncherSettingsProvider;
import com.android.launcher2.ModelLoader;
import com.android.launcher2.ScreenLayoutConfig;
import com.miui.log.Logger;
import miui.mihome.game.GameDataManager;
import miui.mihome.launcher.migrate.MigrateApp;
import miui.mihome.launcher.migrate.MigrateFolder;
import miui.mihome.launcher.migrate.MigrateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeMigrateUtils {
    /**
     * Next cellX inside container 4. initializeIconsDb resets it, addMigrateItems may set it, and
     * addRestApps advances it, so these calls rely on running in that sequence without
     * overlapping.
     */
    private static int gameCellIndex = 0;

    /**
     * list holds the components still to place, and each pass shrinks it. The keys of hashMap are
     * dropped from the migration data before any pass runs, so none of the passes below places
     * them.
     */
    public static void initializeIconsDb(Context context, List list, HashMap hashMap) {
        int cellCountY = ScreenLayoutConfig.getCellCountY();
        int cellCountX = ScreenLayoutConfig.getCellCountX();
        // Four extra slots are added to the migrated item count before the screens are sized.
        double size = HomeMigrateDataManager.getInstance().getMigrateItems(context).size() + 4;
        // One row per screen is left out of the capacity, and two spare screens are added.
        // Example: a 4x5 grid gives 16 usable cells; 30 items plus 4 makes 34, ceil(34 / 16) is 3,
        // so maxScreenCount is 5.
        int maxScreenCount = ((int) Math.ceil(size / (cellCountX * (cellCountY - 1)))) + 2;
        // This one cell map is shared by all three passes, and each pass marks the cells it takes,
        // so later passes fill in after earlier ones.
        HashMap occupiedCells = FavoritesDb.loadOccupiedCells(context, maxScreenCount);
        FavoritesDb.initCells(occupiedCells);
        // Reset before addMigrateItems, which may overwrite it with the game folder's count.
        gameCellIndex = 0;
        Logger.info("HomeMigrateUtils", "initializationIconsDbForMigrate, size: " + size);
        Logger.info("HomeMigrateUtils", "initializationIconsDbForMigrate, cellCountX * cellCountY: " + (cellCountY * cellCountX));
        Logger.info("HomeMigrateUtils", "initializationIconsDbForMigrate, maxScreenCount: " + maxScreenCount);
        FavoritesDb.dumpCells(occupiedCells);
        Iterator it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            HomeMigrateDataManager.getInstance().removeMigrateApp(context, (ComponentName) it.next());
        }
        // Order matters: first-screen apps take the earliest cells, and the rest pass only gets
        // the components the first two passes did not remove from list.
        addFirstScreenApps(context, list, occupiedCells);
        addMigrateItems(context, list, occupiedCells);
        addRestApps(context, list, maxScreenCount, occupiedCells);
    }

    /**
     * Sorts list using the row width, then places the first cellCountX components, or fewer if
     * list is shorter, onto free desktop cells in one bulk insert.
     */
    public static void addFirstScreenApps(Context context, List list, HashMap hashMap) {
        int cellCountX = ScreenLayoutConfig.getCellCountX();
        ModelLoader.sortComponents(context, list, cellCountX);
        List arrayList = new ArrayList();
        ArrayList valuesList = new ArrayList();
        CellInfo cellInfo = new CellInfo();
        for (int i = 0; i < cellCountX && i < list.size(); i++) {
            ComponentName componentName = (ComponentName) list.get(i);
            // The position's spanX is logged as the screen order in addRestApps. id is set to that
            // plus one, the same value placeItemsOnScreens writes as "screen".
            CellPosition position = FavoritesDb.findEmptyCell(2, hashMap);
            cellInfo.spanX = position.spanX;
            cellInfo.cellX = position.cellX;
            cellInfo.cellY = position.cellY;
            cellInfo.id = position.spanX + 1;
            // Marking the cell now stops the next findEmptyCell call from returning it.
            FavoritesDb.markCell(hashMap, (int) cellInfo.id, cellInfo.cellX, cellInfo.cellY, true);
            ContentValues createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
            // -100 is the desktop container throughout this class; folder items get a folder id
            // instead.
            createItemValues.put("container", Integer.valueOf(-100));
            valuesList.add(createItemValues);
            arrayList.add(componentName);
        }
        // Removal waits until after the indexed loop, because removing inside that loop would
        // shift the indices and skip components.
        for (ComponentName componentName : (List<ComponentName>) arrayList) {
            list.remove(componentName);
            HomeMigrateDataManager.getInstance().removeMigrateApp(context, componentName);
        }
        ContentValues[] contentValuesArr = new ContentValues[valuesList.size()];
        valuesList.toArray(contentValuesArr);
        ModelLoader.bulkInsertItems(context, LauncherSettingsProvider.CONTENT_URI, contentValuesArr);
    }

    /**
     * Walks the migrated items in order. A folder must come before its apps for them to go inside
     * it, because the old-to-new id map fills only as folders are met.
     */
    public static void addMigrateItems(Context context, List list, HashMap hashMap) {
        // Empty folders are dropped first, so they are never recreated below.
        HomeMigrateDataManager.getInstance().removeEmptyFolders(context);
        ArrayList arrayList = new ArrayList();
        List migrateItems = HomeMigrateDataManager.getInstance().getMigrateItems(context);
        // With nothing to migrate, any pending content values are still placed and inserted before
        // returning.
        if (migrateItems.isEmpty()) {
            placeItemsOnScreens(context, arrayList, 2, hashMap);
            if (arrayList.size() > 0) {
                ContentValues[] contentValuesArr = new ContentValues[arrayList.size()];
                arrayList.toArray(contentValuesArr);
                ModelLoader.bulkInsertItems(context, LauncherSettingsProvider.CONTENT_URI, contentValuesArr);
            }
            Logger.info("HomeMigrateUtils", "addMigrateItemsIntoDB-migrate item is empty!");
            return;
        }
        // Stays true until the pending content values are placed. That happens once, just before
        // the first app, so those values take cells ahead of any migrated app.
        Boolean bool = Boolean.valueOf(true);
        // old folder id -> new folder id
        HashMap folderIds = new HashMap();
        // new folder id -> number of items placed in it
        HashMap folderItemCounts = new HashMap();
        CellInfo cellInfo = new CellInfo();
        for (MigrateType migrateType : (List<MigrateType>) migrateItems) {
            Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, itemInfo: " + migrateType.toString());
            if (migrateType instanceof MigrateApp) {
                if (bool.booleanValue()) {
                    placeItemsOnScreens(context, arrayList, 2, hashMap);
                    bool = Boolean.valueOf(false);
                }
                MigrateApp migrateApp = (MigrateApp) migrateType;
                // Ignored components get no row here and are not removed from list.
                if (HomeMigrateDataManager.getInstance().isIgnoredComponent(new ComponentName(migrateApp.packageName, migrateApp.className))) {
                    Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, the appItem is added into dockbar.  ItemInfo: " + migrateType.toString());
                } else {
                    // A desktop cell is looked up for every app but is marked only in the desktop
                    // branch, so an app that goes into a folder leaves the cell free for the next
                    // lookup.
                    CellPosition position = FavoritesDb.findEmptyCell(2, hashMap);
                    cellInfo.spanX = position.spanX;
                    cellInfo.cellX = position.cellX;
                    cellInfo.cellY = position.cellY;
                    cellInfo.id = position.spanX + 1;
                    Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, emptyCellPosition = {" + position.spanX + "," + position.cellX + "," + position.cellY + "}");
                    Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, item.container: " + migrateType.container);
                    Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, addedFolderInfo.get(appItem.container): " + folderIds.get(Long.valueOf(migrateApp.container)));
                    for (Map.Entry entry : (Set<Map.Entry>) folderIds.entrySet()) {
                        Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB, addedFolderInfo   " + entry.getKey() + "=========>" + entry.getValue());
                    }
                    ContentValues createItemValues;
                    // An app goes into a folder only if its old container is positive and that
                    // folder has already been mapped. Any other app falls to the desktop or game
                    // branch.
                    if (migrateType.container > 0 && folderIds.get(Long.valueOf(migrateApp.container)) != null) {
                        Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB    \u8be5\u5e94\u7528\u5728\u6587\u4ef6\u5939\u4e2d,\u653e\u5230\u6587\u4ef6\u5939\u4e2d");
                        long longValue = ((Long) folderIds.get(Long.valueOf(migrateApp.container))).longValue();
                        // A folder mapped to a fixed id may already have a count from earlier
                        // apps, so the counter is created only if missing.
                        if (!folderItemCounts.containsKey(Long.valueOf(longValue))) {
                            folderItemCounts.put(Long.valueOf(longValue), Integer.valueOf(0));
                        }
                        // The running count per new folder id is the slot. The first app mapped
                        // into folder 1 gets cellX 0, the next gets 1, and so on.
                        int intValue = ((Integer) folderItemCounts.get(Long.valueOf(longValue))).intValue();
                        cellInfo.cellX = intValue;
                        cellInfo.cellY = 0;
                        folderItemCounts.put(Long.valueOf(longValue), Integer.valueOf(intValue + 1));
                        ComponentName componentName = new ComponentName(migrateApp.packageName, migrateApp.className);
                        createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
                        createItemValues.put("container", Long.valueOf(longValue));
                        // Folder items carry no screen; their place is the slot in cellX alone.
                        createItemValues.remove("screen");
                        arrayList.add(createItemValues);
                        list.remove(componentName);
                    } else {
                        Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB    \u8be5\u5e94\u7528\u4e0d\u5728\u6587\u4ef6\u5939\u4e2d\uff0c\u653e\u5230\u684c\u9762\u4e0a");
                        // A game outside any folder goes to container 4, the id FolderTitles maps
                        // to "game". It shares its counter with apps whose folder was merged into
                        // 4.
                        if (GameDataManager.getInstance().isGame(context, migrateApp.packageName)) {
                            if (!folderItemCounts.containsKey(Long.valueOf(4))) {
                                folderItemCounts.put(Long.valueOf(4), Integer.valueOf(0));
                            }
                            int intValue = ((Integer) folderItemCounts.get(Long.valueOf(4))).intValue();
                            cellInfo.cellX = intValue;
                            cellInfo.cellY = 0;
                            folderItemCounts.put(Long.valueOf(4), Integer.valueOf(intValue + 1));
                            ComponentName componentName = new ComponentName(migrateApp.packageName, migrateApp.className);
                            createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
                            createItemValues.put("container", Long.valueOf(4));
                            createItemValues.remove("screen");
                            arrayList.add(createItemValues);
                            list.remove(componentName);
                        } else {
                            // Uses the cell found above, which is claimed only here.
                            FavoritesDb.markCell(hashMap, (int) cellInfo.id, cellInfo.cellX, cellInfo.cellY, true);
                            ComponentName componentName = new ComponentName(migrateApp.packageName, migrateApp.className);
                            createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
                            createItemValues.put("container", Integer.valueOf(-100));
                            arrayList.add(createItemValues);
                            list.remove(componentName);
                        }
                    }
                }
            } else if (migrateType instanceof MigrateFolder) {
                MigrateFolder migrateFolder = (MigrateFolder) migrateType;
                // Folders matching the common-tools or system-tools title are merged into the
                // fixed ids 1 and 2. No folder row is created; only the id mapping and a zero
                // count are recorded.
                if (HomeMigrateDataManager.isCommonToolsTitle(context, migrateFolder.title)) {
                    folderIds.put(Long.valueOf(migrateFolder.folderId), Long.valueOf(1));
                    if (!folderItemCounts.containsKey(Long.valueOf(1))) {
                        folderItemCounts.put(Long.valueOf(1), Integer.valueOf(0));
                    }
                    Logger.info("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 1");
                } else {
                    if (HomeMigrateDataManager.isSystemToolsTitle(context, migrateFolder.title)) {
                        folderIds.put(Long.valueOf(migrateFolder.folderId), Long.valueOf(2));
                        if (!folderItemCounts.containsKey(Long.valueOf(2))) {
                            folderItemCounts.put(Long.valueOf(2), Integer.valueOf(0));
                        }
                        Logger.info("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 2");
                    } else {
                        // A folder merges into 4 only when it has a game title, exactly one "game"
                        // folder is counted, and new available components exist. Every other
                        // folder gets a new folder row below.
                        if (!HomeMigrateDataManager.isGameTitle(context, migrateFolder.title) || HomeMigrateDataManager.getInstance().countFolders(context, "game") != 1 || HomeMigrateDataManager.getInstance().getNewAvailableComponents(context).size() <= 0) {
                            // From a MiHome source, a folder whose container is -102 is recreated
                            // in container -102 with an empty title, cell -1,-1 and id -2. It is
                            // outside the desktop grid, so no cell is marked.
                            if (HomeMigrateDataManager.getInstance().isFromMiHomeDb() && migrateFolder.container == -102) {
                                cellInfo.cellX = -1;
                                cellInfo.cellY = -1;
                                cellInfo.id = -2;
                                long addFolder = LauncherProvider.addFolder(context, cellInfo, "", -102, ModelLoader.pendingFolders);
                                // A non-positive result means addFolder failed. The folder then
                                // stays unmapped, and its apps go to the desktop through the check
                                // above.
                                if (addFolder > 0) {
                                    folderIds.put(Long.valueOf(migrateFolder.folderId), Long.valueOf(addFolder));
                                    folderItemCounts.put(Long.valueOf(addFolder), Integer.valueOf(0));
                                    Logger.info("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to " + addFolder);
                                }
                            } else {
                                // A desktop folder takes a free cell like an app does.
                                CellPosition folderPosition = FavoritesDb.findEmptyCell(2, hashMap);
                                cellInfo.spanX = folderPosition.spanX;
                                cellInfo.cellX = folderPosition.cellX;
                                cellInfo.cellY = folderPosition.cellY;
                                cellInfo.id = folderPosition.spanX + 1;
                                long addFolder2 = LauncherProvider.addFolder(context, cellInfo, migrateFolder.title, ModelLoader.pendingFolders);
                                Logger.info("HomeMigrateUtils", "addMigrateitemsIntoDB    addFolder  folderId: " + addFolder2 + "     addNewFolder  title = " + migrateFolder.title);
                                // The cell is marked only on success, so a failed add leaves it
                                // free.
                                if (addFolder2 > 0) {
                                    FavoritesDb.markCell(hashMap, (int) cellInfo.id, cellInfo.cellX, cellInfo.cellY, true);
                                    folderIds.put(Long.valueOf(migrateFolder.folderId), Long.valueOf(addFolder2));
                                    folderItemCounts.put(Long.valueOf(addFolder2), Integer.valueOf(0));
                                    Logger.info("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to " + addFolder2);
                                }
                            }
                        } else {
                            folderIds.put(Long.valueOf(migrateFolder.folderId), Long.valueOf(4));
                            if (!folderItemCounts.containsKey(Long.valueOf(4))) {
                                folderItemCounts.put(Long.valueOf(4), Integer.valueOf(0));
                            }
                            Logger.info("HomeMigrateUtils", "change folderId " + migrateFolder.folderId + " to 4");
                        }
                    }
                }
            }
        }
        // All app rows go in one bulk insert after the loop; folder rows were written earlier by
        // addFolder.
        ContentValues[] contentValuesArr2 = new ContentValues[arrayList.size()];
        arrayList.toArray(contentValuesArr2);
        ModelLoader.bulkInsertItems(context, LauncherSettingsProvider.CONTENT_URI, contentValuesArr2);
        // Hands the game folder's next slot to addRestApps. If no game slot was used,
        // gameCellIndex keeps the 0 set by initializeIconsDb.
        if (folderItemCounts.containsKey(Long.valueOf(4))) {
            gameCellIndex = ((Integer) folderItemCounts.get(Long.valueOf(4))).intValue();
        }
    }

    /**
     * Gives each pending ContentValues from the data manager the next free cell for mode. It
     * writes screen, cellX and cellY into that same object, marks the cell and appends the object
     * to arrayList, then clears the pending values in the data manager.
     */
    private static void placeItemsOnScreens(Context context, ArrayList arrayList, int mode, HashMap hashMap) {
        CellInfo cellInfo;
        for (ContentValues contentValues : (List<ContentValues>) HomeMigrateDataManager.getInstance().getContentValues()) {
            cellInfo = new CellInfo();
            CellPosition position = FavoritesDb.findEmptyCell(mode, hashMap);
            cellInfo.spanX = position.spanX;
            cellInfo.cellX = position.cellX;
            cellInfo.cellY = position.cellY;
            cellInfo.id = position.spanX + 1;
            contentValues.put("screen", Long.valueOf(cellInfo.id));
            contentValues.put("cellX", Integer.valueOf(cellInfo.cellX));
            contentValues.put("cellY", Integer.valueOf(cellInfo.cellY));
            arrayList.add(contentValues);
            FavoritesDb.markCell(hashMap, (int) cellInfo.id, cellInfo.cellX, cellInfo.cellY, true);
        }
        HomeMigrateDataManager.getInstance().clearContentValues();
    }

    /**
     * Games continue the game folder's index, which is kept in a static field and reset at the
     * start of each initializeIconsDb. All other leftover apps go into one shared folder.
     */
    public static void addRestApps(Context context, List list, int screenCount, HashMap hashMap) {
        // Stays 0 until the first non-game app creates the shared folder.
        int folderId = 0;
        // Makes the shared folder get created once, and only if at least one non-game app is left.
        boolean folderMissing = true;
        CellInfo cellInfo = new CellInfo();
        ArrayList arrayList = new ArrayList();
        // Slot index inside the shared folder, counted apart from gameCellIndex.
        int cellIndex = 0;
        for (ComponentName componentName : (List<ComponentName>) list) {
            ContentValues createItemValues;
            if (GameDataManager.getInstance().isGame(context, componentName.getPackageName())) {
                // Continues after the slots used by addMigrateItems. Example: three games placed
                // there leave gameCellIndex at 3, so the next game here gets cellX 3.
                int gameIndex = gameCellIndex;
                gameCellIndex = gameIndex + 1;
                cellInfo.cellX = gameIndex;
                cellInfo.cellY = 0;
                createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
                createItemValues.put("container", Integer.toString(4));
                createItemValues.remove("screen");
                arrayList.add(createItemValues);
            } else {
                if (folderMissing) {
                    folderMissing = false;
                    // The folder takes one desktop cell, looked up after every earlier pass has
                    // marked its cells.
                    CellPosition position = FavoritesDb.findEmptyCell(2, hashMap);
                    cellInfo.spanX = position.spanX;
                    cellInfo.cellX = position.cellX;
                    cellInfo.cellY = position.cellY;
                    cellInfo.id = position.spanX + 1;
                    Logger.info("HomeMigrateUtils", "addRestAppsIntoDB =======================================================");
                    FavoritesDb.dumpCells(hashMap);
                    Logger.info("HomeMigrateUtils", "addRestAppsIntoDB screenOrder = " + cellInfo.spanX + ", cellX = " + cellInfo.cellX + ", cellY = " + cellInfo.cellY);
                    // The folder title is passed as a resource-name string.
                    folderId = (int) LauncherProvider.addFolder(context, cellInfo, "com.miui.mihome2:string/default_folder_title_other_apps", ModelLoader.pendingFolders);
                    FavoritesDb.markCell(hashMap, (int) cellInfo.id, cellInfo.cellX, cellInfo.cellY, true);
                }
                int nextCellIndex = cellIndex + 1;
                // The same CellInfo that placed the folder is reused, with cellX overwritten by
                // the slot.
                cellInfo.cellX = cellIndex;
                cellInfo.cellY = 0;
                createItemValues = LauncherProvider.createItemValues(context, componentName, cellInfo);
                createItemValues.put("container", Integer.toString(folderId));
                createItemValues.remove("screen");
                arrayList.add(createItemValues);
                cellIndex = nextCellIndex;
            }
        }
        if (arrayList.size() > 0) {
            ContentValues[] contentValuesArr = new ContentValues[arrayList.size()];
            arrayList.toArray(contentValuesArr);
            ModelLoader.bulkInsertItems(context, LauncherSettingsProvider.CONTENT_URI, contentValuesArr);
        }
        // The next free cell after everything is placed shows where the content ends.
        CellPosition lastPosition = FavoritesDb.findEmptyCell(3, hashMap);
        int lastScreen = lastPosition.spanX;
        // A free cell at (0,0) means that screen holds nothing, so the last used screen is the one
        // before it. Example: with screenCount 5 and the next free cell at screen 2, (0,0),
        // lastScreen is 1, so screens 2, 3 and 4 are deleted.
        if (lastPosition.cellX == 0 && lastPosition.cellY == 0) {
            lastScreen--;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Remove the screens after the last used one
        for (int screen = lastScreen + 1; screen < screenCount; screen++) {
            // Rows are selected by screenOrder through the notification URI, one delete per unused
            // screen; the loop does nothing when lastScreen + 1 is not below screenCount.
            contentResolver.delete(LauncherSettingsProvider.CONTENT_URI_NOTIFICATION, "screenOrder=" + screen, null);
        }
    }
}
