/*
 * Places every shortcut of a folder onto the workspace as separate icons, starting at the first
 * vacant 1x1 cell read from the launcher database and filling cells row by row, moving on to the
 * next listed screen when one fills up. Each placement builds an icon view, adds it to the
 * workspace and queues a database update operation, and the queued operations are then applied in
 * one batch. Icons that land on the target screen are hidden and kept in addedViews, and
 * finishRunnable is posted through mHandler once all items are placed. The constructor binds the
 * folder, and populateFolder must be called afterwards.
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

public class FolderLoader {

    /**
     * Span in both directions used when searching for the first vacant cell, so each icon needs a
     * single cell.
     */
    private final int defaultSpan = 1;
    CellLayout cellLayout;
    int cellIndex;
    long targetScreen;
    Launcher launcher;
    Workspace workspace = null;
    /**
     * Icon views placed on targetScreen, which populateFolder makes invisible.
     */
    ArrayList addedViews = new ArrayList();
    private int cellCountX = IconSizes.getCellCountX();
    private int cellCountY =IconSizes.getCellCountY();
    private Runnable finishRunnable= new StaggeredAnimationStarter(this);
    final Handler mHandler = new AnimationHandler(this);

    private Folder folder;

    /**
     * The context must be the Launcher itself, because the cast throws ClassCastException
     * otherwise.
     */
    public FolderLoader(Context context, final FolderInfo folderInfo, Folder folder) {
        launcher = (Launcher) context;
        this.folder = folder;
        this.folder.setLauncher(launcher);
        this.folder.bindInfo(folderInfo);
        this.folder.resetIconAlpha();
    }

    /**
     * The four values go to TranslateAnimation as fromX, toX, fromY and toY deltas. An overshoot
     * tension of 1 makes the move pass its end point slightly before it settles.
     */
    final AnimationSet createTranslateAnimation(float src, float dest1, float dest2, float dest3, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(
                new TranslateAnimation(src, dest1, dest2, dest3));
        animationSet.setDuration(duration);
        animationSet.setInterpolator(new OvershootInterpolator(1f));
        return animationSet;
    }

    public void populateFolder(FolderInfo folderInfo) {
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        workspace = launcher.getWorkspace();
        LauncherProvider lp = ((LauncherApplication) launcher.getApplication()).getLauncherProvider();
        SQLiteDatabase lpDB = lp.getDatabase();

        ArrayList available = ModelDbHelper.loadScreens(lpDB);
        CellPosition firstCell = ModelDbHelper.findFirstVacantCell(launcher, lpDB, available,
                defaultSpan, defaultSpan);

        // Screen id of the last screen the folder's items will reach, found from the item count
        // and the first vacant cell.
        targetScreen = FolderItemManager.findLastScreenId(launcher, folderInfo.count(), firstCell,
                available, lpDB);

        // The workspace gets an empty page when it has none for the target screen id.
        if (workspace.getScreenIndexById(targetScreen) < 0) {
            workspace.addEmptyScreen(false);
        }

        int space = -1;
        long itemId = -1;

        int cellX = 0;
        int cellY = 0;

        ArrayList moveShortcuts = new ArrayList();

        // The first item is read before the count check, so the folder must hold at least one
        // item. After the first cell, each step advances the position. With 4x4 cells, (3,1) goes
        // to (0,2), and (3,3) goes to (0,0) on the screen whose id comes from the next entry of
        // available.
        for (int i = 0; ; ) {
            if (i == 0) {
                cellX = firstCell.cellX;
                cellY = firstCell.cellY;
                space = firstCell.spanX;
                itemId = firstCell.itemId;
            } else {
                if (cellX < cellCountX - 1) {
                    cellX++;
                } else {
                    cellX = 0;
                    if (cellY < cellCountY - 1) {
                        cellY++;
                    } else {
                        cellY = 0;
                        space++;
                        itemId = ((TimestampedPosition) available.get(space)).timestamp;
                    }
                }
            }

            shortcutInfo = (ShortcutInfo) folderInfo.contents.get(i);

            shortcutInfo.cellX = cellX;
            shortcutInfo.cellY = cellY;
            shortcutInfo.screen = itemId;

            // The same container value is passed to the update operation below, so the stored row
            // matches the item.
            shortcutInfo.container = -100L;

            AbstractIconView folderView = launcher.createShortcutIcon(workspace.getCurrentScreenLayout(), shortcutInfo);

            workspace.addItemView(folderView, itemId, cellX, cellY, 1, 1, false);
            moveShortcuts.add(
                    LauncherModel.buildUpdateOperation(shortcutInfo,
                            -100L,
                            itemId, cellX, cellY));

            // Only icons placed on the target screen are hidden and collected. Icons on earlier
            // screens stay visible.
            if (shortcutInfo.screen == targetScreen) {
                addedViews.add(folderView);
                folderView.setVisibility(View.INVISIBLE);
            }

            i++;

            if (i >= folderInfo.count()) {
                break;
            }
        }

        // All queued updates are handed over in a single call, and the provider is notified once
        // afterwards.
        if (!moveShortcuts.isEmpty()) {
            LauncherModel.removeItemsByPackage(launcher,
                    "com.miui.mihome.launcher2.settings",
                    moveShortcuts);
            lp.notifyItemsChanged();
        }
        folderInfo.onContentsMoved();
        folderInfo.notifyDataSetChanged();

        // Posting defers finishRunnable until populateFolder has returned and the handler's looper
        // reaches it.
        mHandler.post(finishRunnable);
    }
}
