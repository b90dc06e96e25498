/*
 * Dissolves a folder onto the workspace. The constructor attaches the folder view to the
 * application's launcher and to the given info. populate then places each item into consecutive
 * workspace cells, starting from a free position found in the launcher database. The moves are
 * written in one batch, the folder info is emptied, and a follow-up task is posted to the handler.
 */
package com.android.launcher2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

// Moves the items of a folder onto the workspace, starting at the first free cell.
public class FolderBinder {
    int pageIndex;
    long folderId;
    CellLayout cellLayout;
    Launcher launcher = null;
    private Folder folder = null;
    Workspace workspace = null;
    /**
     * Filled only by populate; holds the icons placed on the screen whose id equals folderId,
     * which start invisible.
     */
    ArrayList hiddenViews = new ArrayList();
    /**
     * One cell both ways: used as width and height for the free-cell search and for every
     * addInScreen call.
     */
    private final int spanX = 1;
    private int cellCountX = ScreenLayoutConfig.getCellCountX();
    private int cellCountY = ScreenLayoutConfig.getCellCountY();
    private Runnable updateRunnable = new FolderUpdateTask(this);
    final Handler mHandler = new FolderHandler(this);

    public FolderBinder(Context context, FolderInfo  folderInfo,Folder folder) {
        launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        this.folder = folder;
        this.folder.setLauncher(launcher);
        this.folder.setFolderInfo(folderInfo);
        this.folder.resetIconAlpha();
    }
    public void populate(FolderInfo folderInfo) {
        ShortcutInfo tempShortcutInfo = new ShortcutInfo();
        workspace = launcher.getWorkspace();
        LauncherProvider launcherProvider = ((LauncherApplication) launcher.getApplication()).getLauncherProvider();
        SQLiteDatabase sqliteDatabase = launcherProvider.getDatabase();
        ArrayList itemRecords = ScreenHelper.queryScreenIds(sqliteDatabase);
        CellPosition cellInfo = ScreenHelper.findFreePosition(launcher, sqliteDatabase, itemRecords, spanX, spanX);
        // The returned id is compared with each placed item's screenId to decide which icons start
        // hidden.
        folderId = FolderFactory.ensureScreenAndGetId(launcher, folderInfo.count(), cellInfo, itemRecords, sqliteDatabase);
        if (workspace.getScreenIndexById(folderId) < 0) {
            workspace.setScreenBlocked(false);
        }
        int indexX = 0;
        int indexY = 0;
        long screenId = 0;
        int index = 0;
        int itemIndex = 0;
        ArrayList list = new ArrayList();
        while (true) {
            if (itemIndex == 0) {
                indexX = cellInfo.cellX;
                indexY = cellInfo.cellY;
                // The found position's spanX is used as the index into itemRecords to select the
                // starting screen, and index then advances whenever a screen fills.
                screenId = ((ItemRecord) itemRecords.get(cellInfo.spanX)).id;
                index = cellInfo.spanX;
            } else {
                // next cell: along the row, then the next row, then the next screen
                if (indexX < cellCountX - 1) {
                    indexX++;
                } else {
                    indexX = 0;
                    if (indexY < cellCountY - 1) {
                        indexY++;
                    } else {
                        indexY = 0;
                        index++;
                        screenId = ((ItemRecord) itemRecords.get(index)).id;
                    }
                }
            }
            // The body runs before the count check, so folderInfo must hold at least one item.
            ShortcutInfo tempShortcutInfo1 = (ShortcutInfo)folderInfo.items.get(itemIndex);
            tempShortcutInfo1.cellX = indexX;
            tempShortcutInfo1.cellY = indexY;
            tempShortcutInfo1.screenId = screenId;
            tempShortcutInfo1.container = -100L;
            ShortcutIcon bubbleTextView = launcher.createShortcutView(workspace.getScreenContainer(), tempShortcutInfo1);
            workspace.addInScreen(bubbleTextView, screenId, indexX, indexY, spanX, spanX, false);
            // Operations are only collected here and are applied together after the loop.
            list.add(LauncherModel.buildMoveOperation(tempShortcutInfo1, -100L, screenId, indexX, indexY));
            if(tempShortcutInfo1.screenId == folderId) {
                hiddenViews.add(bubbleTextView);
                bubbleTextView.setVisibility(View.INVISIBLE);
            }
            itemIndex++;
            if (itemIndex >= folderInfo.count()) {
                break;
            }
        }
        if (!list.isEmpty()) {
            LauncherModel.applyBatch(launcher, "com.miui.mihome.launcher2.settings", list);
            // Cleared after the batch so cached screen ids are not reused once the database has
            // changed.
            launcherProvider.clearScreenIdsCache();
        }
        // The items now live on the workspace, so the folder is emptied and a change notification
        // is sent.
        folderInfo.clearItems();
        folderInfo.notifyDataSetChanged();
        // Posted rather than run directly, so the update runs after populate returns, on the
        // handler's thread.
        mHandler.post(updateRunnable);
    }

    /**
     * Builds a translation from (fromX, fromY) to (toX, toY) over duration ms; the overshoot
     * interpolator with tension 1 carries it slightly past the target before settling, and the set
     * shares that interpolator with its child.
     */
    final AnimationSet createOvershootAnimation(float fromX, float toX, float fromY, float toY, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(duration);
        animationSet.setInterpolator(new OvershootInterpolator(1));
        return animationSet;
    }
}
