/*
 * Makes a folder's contents match a new list of shortcuts. Folder items absent from the list are
 * moved out to free workspace cells, with extra screens created as needed. Listed items not yet in
 * the folder are loaded from the favorites table, detached from where they sit and stored under
 * the folder. Finally the edit sentinel icon is appended and the adapters are notified. The
 * constructor binds the folder view to its info and the launcher taken from the application.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.miui.mihome2.R;

import java.util.ArrayList;

import miui.mihome.content.graphics.BitmapScaler;

public class FolderFactory {
    /**
     * Shared by every instance; it is scaled once, on the first createEditIconItem call, and
     * reused after that.
     */
    private static BitmapDrawable cachedEditIcon;

    private Folder folder;
    /**
     * The grid size is read once when the class loads, so every placement below uses those values.
     */
    private static int cellCountX = ScreenLayoutConfig.getCellCountX();
    private static int cellCountY = ScreenLayoutConfig.getCellCountY();
    Launcher launcher;
    FolderInfo folderInfo;

    public FolderFactory(Context ctx, FolderInfo info, Folder folder) {
        this.launcher = ((LauncherApplication) ctx.getApplicationContext()).getLauncher();
        this.folder = folder;
        this.folder.setLauncher(launcher);
        this.folder.bindInfo(info);
        this.folderInfo = info;
    }

    // Makes sure enough screens exist to place the given number of items after lastCellInfo
    // and returns the id of the last screen needed.
    public static long ensureScreenAndGetId(Context context, int unplacedCount, CellPosition lastCellInfo,
            ArrayList<ItemRecord> screenIds, SQLiteDatabase db) {
        // lastCellInfo.spanX is used as a screen index here, as its use with screenIds.get shows,
        // not as a span.
        long containerIndex = lastCellInfo.spanX;
        long maxCellCount = cellCountX * cellCountY;
        // Counts the cells left on that screen from the free position onward. On a 4x4 grid a free
        // cell at (2,3) leaves 16 - (2 + 12) = 2 cells; with 20 items to place, ceil(18 / 16) = 2
        // more screens are booked.
        int count = (int) (maxCellCount - (lastCellInfo.cellX + lastCellInfo.cellY * cellCountX));
        int countToPlace = (count >= unplacedCount ? 0 : (int) Math.ceil((unplacedCount - count) / ((double) maxCellCount)));
        long totalBookedScreens = containerIndex + countToPlace;
        // The loop is inclusive, so every screen from the free one up to the last booked one is
        // ensured. ensureScreen is expected to extend screenIds, so the get below can reach
        // totalBookedScreens.
        for (int j = (int) containerIndex; j <= totalBookedScreens; j++) {
            ScreenHelper.ensureScreen(context, db, screenIds, j);
        }
        return screenIds.get((int) totalBookedScreens).id;
    }

    /**
     * Moves folder items that are not in newitems to the workspace, then pulls in each item of
     * newitems whose intent is not already in the folder, and refreshes the folder. Entries of
     * newitems are replaced by the records loaded from the database.
     */
    public void addItemsToFolder(FolderInfo info, ArrayList<ShortcutInfo> newitems) {
        Workspace wsl = launcher.getWorkspace();
        // The -100 values are only starting values; the first placed item overwrites them.
        int cellX = -100, cellY = -100;
        ArrayList<ItemRecord> screenIds;
        CellPosition lastCellInfo;
        // folder items missing from the new list are moved to the desktop
        ArrayList<ShortcutInfo> extraItems = filterNewItems(newitems, info);
        int length = extraItems.size();

        if (length > 0) {
            ArrayList<ShortcutInfo> movedItems = new ArrayList<ShortcutInfo>();
            long screenId = 0, screenIndex = 0;
            boolean firstCellInfo = true;

            LauncherProvider lLCS = ((LauncherApplication) launcher.getApplication()).getLauncherProvider();
            SQLiteDatabase db = lLCS.getDatabase();
            screenIds = ScreenHelper.queryScreenIds(db);

            // When every folder item leaves and nothing new is added, the folder's own favorites
            // row is deleted, but its items are still placed on the workspace below.
            if ((length == info.count()) && newitems.isEmpty()) {
                db.delete("favorites", "_id = ?", new String[] {
                    String.valueOf(info.id)
                });
            }
            // Finds the first free 1x1 cell; spanX of the result is the screen index that
            // ensureScreenAndGetId and the loop below rely on.
            lastCellInfo = ScreenHelper.findFreePosition(launcher, db, screenIds, 1, 1);
            // A negative index means the last needed screen is not yet loaded in the workspace, so
            // screens are reloaded before views are placed on it.
            if (wsl.getScreenIndexById(ensureScreenAndGetId(launcher, length, lastCellInfo, screenIds, db)) < 0) {
                wsl.loadScreens(false);
            }
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < length; i++){
                ShortcutInfo dragInfo = new ShortcutInfo();
                // The first item takes the free cell. Later items go row by row: right along the
                // row, then to the start of the next row, then to (0,0) on the next screen. With 4
                // columns, (3,0) is followed by (0,1), and (3,3) on a 4x4 grid by (0,0) on the
                // next screen.
                if (firstCellInfo) {
                    firstCellInfo = false;
                    cellX = lastCellInfo.cellX;
                    cellY = lastCellInfo.cellY;
                    screenId = screenIds.get(lastCellInfo.spanX).id;
                    screenIndex = lastCellInfo.spanX;
                }
                else{
                    if(cellX < cellCountX - 1){
                        cellX ++;
                    }else if (cellY < cellCountY -1){
                        cellY ++;
                        cellX = 0;
                    }else{
                        screenIndex ++;
                        screenId = screenIds.get((int)screenIndex).id;
                        cellY = 0;
                        cellX = 0;
                    }
                }
                dragInfo = extraItems.get(i);
                dragInfo.cellX = cellX;
                dragInfo.cellY = cellY;
                dragInfo.screenId = screenId;
                // -100L is the container value that removeFromLauncher treats as the workspace,
                // and -101L the hotseat.
                dragInfo.container = -100L;
                // The view is placed at once, while the database moves are collected and written
                // in one batch afterwards.
                wsl.placeViewOnScreen(launcher.createShortcutIcon(wsl.getCurrentLayout(), dragInfo), dragInfo.screenId, dragInfo.cellX,dragInfo.cellY, 1, 1, false);
                operationList.add(LauncherModel.buildMoveOperation(dragInfo, -100L, screenId, cellX, cellY));
                movedItems.add(dragInfo);
            }
            if (!operationList.isEmpty()) {
                // All moves are written in a single batch, and the provider's screen order cache
                // is cleared only after that write.
                LauncherModel.applyBatch(launcher, "com.miui.mihome.launcher2.settings", operationList);
                lLCS.clearScreenOrderCache();
            }

            // The moved items leave the folder model only after the database write, and the
            // folder's adapter is then refreshed.
            info.removeItems(movedItems);
            info.getAdapter(launcher).notifyDataSetChanged();
       }

        for (int i = 0; i < newitems.size(); i++) {
            // Membership is judged by intent equality alone, so an item whose intent is already in
            // the folder is skipped.
            if(!folderContains(info, newitems.get(i))) {
                ShortcutInfo sInfo = new ShortcutInfo();
                // Looks up the item's favorites row by id first. If there is no row, the lookup is
                // retried by the item's intent URI with CATEGORY_LAUNCHER removed.
                Cursor cur = launcher.getContentResolver().query(LauncherSettingsProvider.CONTENT_URI, ItemQuery.COLUMNS,
                                                     "favorites._id = '" + newitems.get(i).id + "'", null, null);
                try {
                    if( cur == null || !cur.moveToNext()) {
                        if (cur != null) {
                            cur.close();
                        }
                        Intent intent = new Intent(newitems.get(i).intent);
                        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                        cur = launcher.getContentResolver().query(LauncherSettingsProvider.CONTENT_URI, ItemQuery.COLUMNS,
                                                     "intent = ?", new String[] { intent.toUri(0) }, null);
                        if(cur.moveToNext()) {
                            sInfo.load(cur);
                        }
                    } else {
                        sInfo.load(cur);
                    }
                    // When neither lookup finds a row, sInfo keeps a null intent and the item is
                    // skipped; the finally block still closes the cursor.
                    if(sInfo.intent == null) {
                        continue;
                    }
                    sInfo.title = newitems.get(i).title;
                    // When the folder's container is -102L, the item is detached through
                    // removeFromLauncher. Otherwise its view is removed from the cell layout of
                    // its screen, the occupied cells are recomputed and that screen's delete
                    // button is updated.
                    if(info.container == -102L) {
                        removeFromLauncher(launcher, sInfo);
                    } else {
                        CellLayout cellLayout = wsl.getLayoutAt(wsl.getScreenIndexById(sInfo.screenId));
                        cellLayout.removeItemView(sInfo);
                        cellLayout.refreshOccupiedCells();
                        wsl.getScreenAt(wsl.getScreenIndexById(sInfo.screenId)).updateDeleteButton();
                    }
                    // Appends the item at the folder's end: in a folder of 5 items it gets index
                    // 5. It is stored with container info.id, screen -1 and cellY 0.
                    sInfo.cellX = info.count();
                    LauncherModel.moveItem(launcher, sInfo, info.id, -1L, sInfo.cellX, 0);
                    info.addItem(sInfo);
                    // Replaces the list entry with the loaded record, so refreshFolder and the
                    // caller see the database-backed info.
                    newitems.set(i, sInfo);
                } finally {
                    if(cur != null) {
                        cur.close();
                    }
                }
            }
        }

        if (newitems.size() > 0) {
           this.refreshFolder(info, newitems);
        } else if (newitems.size() == 0) {
            info.notifyDataSetChanged();
            handler.post(refreshRunnable);
        }
    }
    /**
     * A Handler built without a Looper binds to the thread that creates this factory, so that
     * thread needs a Looper.
     */
    Handler handler = new Handler();
    private Runnable refreshRunnable = new FolderOpenRunnable(this);

    /**
     * Makes sure the edit sentinel is present at the end, then notifies the folder's data set.
     */
    public void refreshFolder(FolderInfo info, ArrayList<ShortcutInfo> newitems) {
        ensureEditIcon(launcher, info);
        info.notifyDataSetChanged();
    }

    /**
     * Reuses the sentinel already stored on the folder info, creating and storing one only the
     * first time. The sentinel is appended only when hasSentinelLast reports it is not already
     * last.
     */
    public static void ensureEditIcon(Launcher launcher, FolderInfo info) {
        if (!info.hasSentinelLast()) {
            ShortcutInfo editShortcutInfo ;
            if ((editShortcutInfo = info.getSentinelItem()) == null) {
                editShortcutInfo = createEditIconItem(launcher, info);
                info.setSentinelItem(editShortcutInfo);
            }
            info.addItem(info.getSentinelItem());
        }
    }

    /**
     * Builds the edit sentinel with iconType 8 and cellX equal to the current item count, so it
     * follows every existing item. Its container is the folder id, and it uses the shared cached
     * icon.
     */
    public static ShortcutInfo createEditIconItem(Launcher launcher, FolderInfo info) {
            ShortcutInfo shortInfo = new ShortcutInfo();
            shortInfo.cellX = info.count();
            shortInfo.cellY = 0;
            shortInfo.container = info.id;
            shortInfo.iconType = 8;
            if (cachedEditIcon == null) {
                cachedEditIcon = BitmapScaler.scale((BitmapDrawable) launcher.getResources().getDrawable(R.drawable.icon_edit_folder));
            }
            shortInfo.setIcon(cachedEditIcon);
            return shortInfo;
    }

    /**
     * Linear scan by intent equality; shortInfo.intent must not be null.
     */
    public boolean folderContains(FolderInfo info, ShortcutInfo shortInfo) {
        boolean result = false;
        for (int i = 0; i < info.count(); i++) {
            if(shortInfo.intent.equals(info.getItem(i).intent)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when no entry of newitems has an intent equal to shortInfo's; an empty list
     * always gives true.
     */
    public boolean isNotInList(ArrayList<ShortcutInfo> newitems, ShortcutInfo shortInfo) {
        for (ShortcutInfo item : newitems) {
            if (shortInfo.intent.equals(item.intent)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps folder order and checks each folder item against the whole list, so the cost grows
     * with the folder size times the list size.
     */
    public ArrayList<ShortcutInfo> filterNewItems(ArrayList<ShortcutInfo> newItems, FolderInfo info) {
        ArrayList<ShortcutInfo> filteredList = new ArrayList<ShortcutInfo>();
        for(int i = 0; i < info.count(); i++) {
            ShortcutInfo tmp = info.getItem(i);
            if(isNotInList(newItems, tmp)) {
                filteredList.add(tmp);
            }
        }
        return filteredList;
    }

    /**
     * Dispatches on the container. For -100 the view is removed from its screen's layout, if that
     * screen exists. For -101 one hotseat view with a matching intent is removed, and the hotseat
     * is saved only when something was removed. For any other container, one matching shortcut is
     * removed from the folder holding the item, and that folder is notified.
     */
    public static void removeFromLauncher(Launcher launcher, ItemInfo info) {
        Workspace wsl = launcher.getWorkspace();
        Intent intent = ((ShortcutInfo)info).intent;
        boolean result = false;
        if (info.container == -100L) {
            CellLayout workspace = wsl.getLayoutById(info.screenId);
            if (workspace != null) {
                workspace.removeItemView((ShortcutInfo) info);
            }
        } else if (info.container == -101L) {
            HotSeats hotSeats = launcher.getHotSeats();
            // Walks the hotseat children from last to first and stops at the first match, so at
            // most one view is removed.
            for (int i = hotSeats.getChildCount() - 1; i >= 0; i--) {
                View v = hotSeats.getChildAt(i);
                if ((v.getTag() instanceof ShortcutInfo)) {
                    Intent compareIntent = ((ShortcutInfo)v.getTag()).intent;
                    if ((compareIntent != null) && (intent != null)) {
                        ComponentName compareCN = compareIntent.getComponent();
                        ComponentName cn = intent.getComponent();
                        // Two intents match when their string forms are equal or when both have
                        // component names whose strings are equal.
                        if ((compareIntent.toString().equals(intent.toString())) || ((compareCN != null) && (cn != null) && (compareCN.toString().equals(cn.toString())))) {
                            hotSeats.removeView(v);
                            result = true;
                            break;
                        }
                    }
                }
            }
            if (result) {
                hotSeats.saveItems();
            }
        } else if ((info instanceof ShortcutInfo)) {
            FolderInfo folderInfo = launcher.getFolderForItem((ShortcutInfo)info);
            if (folderInfo != null) {
                ArrayList<ShortcutInfo> folderContent = (ArrayList<ShortcutInfo>) folderInfo.contents;
                for (ShortcutInfo it : folderContent) {
                    if (it.intent != null) {
                        Intent compareIntent = it.intent;
                        ComponentName compareCN = compareIntent.getComponent();
                        ComponentName cn = intent.getComponent();
                        // Uses the same matching rule as the hotseat branch; only the first
                        // matching folder entry is removed.
                        if ((compareIntent.toString().equals(intent.toString())) || ((compareCN != null) && (cn != null) && (compareCN.toString().equals(cn.toString())))) {
                            folderInfo.removeItem(it);
                            break;
                        }
                    }
                }
                folderInfo.notifyDataSetChanged();
            }
        }
    }
}
