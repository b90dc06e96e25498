/*
 * Sorts launcher shortcuts into category folders, using per-package category titles kept in
 * preferences, and fetches missing titles from a network service. reloadCategories gathers
 * shortcuts and the contents of generic folders into per-category lists. It fills an existing
 * folder of the same title or a new one for each category, then lays the folders out after the
 * items left in place. Afterwards applyToWorkspace puts everything back from the clones taken
 * during collection, while persistCategories writes the new layout to the model. Both read the
 * lists filled by reloadCategories, so it must run first; both end with resetLists.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.home.util.CrashReporter;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentCategoryManager {
    private static String baseUrl = "http://a0.app.store.example/";
    private static String categoryListUrl = baseUrl + "deskapp/catlist";
    private static String TAG = "MiHomeLog-IntelligentCategory";
    /**
     * Static, so it is shared by every instance and refilled by each constructor. A package with
     * no category title maps to otherAppsTitle.
     */
    private static HashMap packageCategories = new HashMap();
    private String otherAppsTitle;
    private String CATEGORY_DEFAULT;
    private boolean hasKnownCategory = false;
    private Launcher launcher;
    Workspace workspace;
    /**
     * Clones of every collected item, whether a generic folder or a categorized shortcut, so it
     * keeps their old container, screen and cell. applyToWorkspace restores from it and
     * persistCategories writes from it.
     */
    private ArrayList allItems = new ArrayList();
    private ArrayList folderInfos = new ArrayList();
    private ArrayList folders = new ArrayList();
    /**
     * Maps each folder clone to its live FolderIcon, and getFolderInfo reaches the live FolderInfo
     * through the icon's tag.
     */
    private LinkedHashMap folderIcons = new LinkedHashMap();
    /**
     * Insertion-ordered, so categories are filled in the order their first item was met on the
     * screens.
     */
    private LinkedHashMap itemsByCategory = new LinkedHashMap();
    private ArrayList newFolders = new ArrayList();
    /**
     * Indexes of screens left with no views after collection, in ascending order. applyToWorkspace
     * re-adds screens at these indexes.
     */
    private ArrayList emptyScreenIndices = new ArrayList();
    private HashMap screenIndexById = new HashMap();
    /**
     * The live shortcut objects taken out of emptied generic folders. resolveItem finds them by
     * id, because they have no view on a screen.
     */
    private ArrayList originalItems = new ArrayList();
    /**
     * Badge numbers keyed by folder id cast to int. updateBadge shows nothing for a missing or
     * zero entry.
     */
    private HashMap folderCounts = new HashMap();
    private int otherAppsCount = 0;
    /**
     * Caps frequentClassNames.
     */
    private int maxCategoryCount = 8;
    private ArrayList topItems = new ArrayList(maxCategoryCount);
    private ArrayList topItemCopies = new ArrayList(maxCategoryCount);
    /**
     * Items left where they are. findEmptyCell starts its search from the last element after
     * buildFolders sorts the list.
     */
    private ArrayList freeItems = new ArrayList();
    private ArrayList frequentClassNames = new ArrayList();
    /**
     * Pre-decremented on use, so the first new folder gets -2, the next -3, and ids never meet
     * positive ones.
     */
    private long nextFolderId = -1;

    // randomizes the interval between category update checks
    static final double randomFactor = Math.random();

    /**
     * Needs the launcher's workspace to exist already, since it is read here once and kept.
     */
    public IntelligentCategoryManager(Launcher launcher) {
        this.launcher = launcher;
        this.workspace = launcher.getWorkspace();

        otherAppsTitle = launcher.getText(R.string.default_folder_title_other_apps).toString();
        CATEGORY_DEFAULT = launcher.getText(R.string.folder_name).toString();
        cacheLauncherApps();
    }

    /**
     * Runs the launcher-activity query on every construction. A package with several activities is
     * written several times with the same title. Any package with a stored title marks the manager
     * as categorized.
     */
    private void cacheLauncherApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List myRI = Utilities.queryLaunchableActivities(launcher, mainIntent, 0, true);
        LauncherModel.addSpecialComponents(launcher, myRI);

        for (ResolveInfo info : (List<ResolveInfo>)myRI) {
            final String packageName = info.activityInfo.packageName;
            String category = UserPreferenceManager.getCategoryTitle(launcher, packageName);
            if (category == null) {
                category = otherAppsTitle;
            } else {
                hasKnownCategory  = true;
            }
            packageCategories.put(packageName, category);
        }
    }

    public boolean isCategorized() {
        return hasKnownCategory;
    }

    /**
     * freeItems and folders are not cleared here; reloadCategories clears them. The final call
     * rebuilds frequentClassNames, which isFreeItem reads during the next collection.
     */
    private void resetLists() {
        allItems.clear();
        folderInfos.clear();
        folderIcons.clear();
        itemsByCategory.clear();
        newFolders.clear();
        screenIndexById.clear();
        emptyScreenIndices.clear();
        originalItems.clear();
        folderCounts.clear();
        topItems.clear();
        topItemCopies.clear();
        frequentClassNames.clear();
        otherAppsCount = 0;
        computeFrequentClasses();
    }

    /**
     * resetLists must come before collectWorkspaceItems, because isFreeItem checks each shortcut
     * against the frequent class list it computes.
     */
    public void reloadCategories() {
        freeItems.clear();
        folders.clear();
        resetLists();
        collectWorkspaceItems();
        buildFolders();
    }


    // collect items into categories and remove the screens left empty.
    private void collectWorkspaceItems() {
        workspace.loadScreens(false);
        final int screenCount = workspace.getScreenCount();

        // collect all items, emptying the generic folders.
        for (int i = 0; i < screenCount; i++) {
            // Stored as index plus one, and read back in applyToWorkspace to find where an item's
            // old screen now sits: that runs in edit mode, whose indexes count a spare screen first.
            screenIndexById.put(workspace.getScreenIdAt(i), i + 1);
            CellLayout screen = workspace.getLayoutAt(i);
            final int count = screen.getChildCount();
            for (int j = 0; j < count; j++) {
                View view = screen.getChildAt(j);
                ItemInfo info = (ItemInfo) view.getTag();
                if (info == null) continue;
                // For a shortcut, isFreeItem returning true sends it into a category. A false
                // result leaves it in place as a free item, though frequent ones are also recorded
                // in topItems.
                if (info.itemType == 0
                        || info.itemType == 1) {
                    if (isFreeItem((ShortcutInfo) info)) {
                        addToCategory((ShortcutInfo) info);
                    } else {
                        freeItems.add(info);
                    }
                } else if (info.itemType == 2) {
                    FolderInfo folderInfo = (FolderInfo) info;
                    folders.add(folderInfo);

                    // Only folders titled otherAppsTitle or CATEGORY_DEFAULT are emptied into
                    // categories, and their items skip isFreeItem. Every other folder stays as a
                    // free item, but it remains in folders, so a category with the same title is
                    // merged into it.
                    if (((FolderInfo) info).title.equals(otherAppsTitle)
                            || ((FolderInfo) info).title.equals(CATEGORY_DEFAULT)) {
                        for (int k = 0; k < folderInfo.count(); k++) {
                            addToCategory(folderInfo.getItem(k));
                            originalItems.add(folderInfo.getItem(k));
                        }
                        // The live folder is emptied, so buildFolders refills it with this pass's
                        // category items and applyToWorkspace can refill it from the clones.
                        folderInfo.resetItems();
                        folderInfo.notifyDataSetChanged();

                        // The clone records the folder's position before placeFolderIcon moves the
                        // live icon.
                        ItemInfo copy = info.clone();
                        allItems.add(copy);
                        folderInfos.add((FolderInfo) copy);
                        folderIcons.put((FolderInfo) copy, (FolderIcon) view);
                    } else {
                        freeItems.add(info);
                    }
                } else {
                    freeItems.add(info);
                }
            }
        }

        // The views of the collected desktop items are taken off the screen they were on, before
        // empty screens are counted below.
        for (ItemInfo info : (ArrayList<ItemInfo>)allItems) {
            // Items in folders never had their own view here; only items with container -100L,
            // including the generic folder clones, have a screen view to remove.
            if (info.container == -100L) {
                CellLayout screen = workspace.getLayoutAt(workspace.getScreenIndexById(info.screenId));
                screen.removeItemView(info);
            }
        }
        // remove empty screens
        for (int i = 0; i < screenCount; i++) {
            CellLayout screen = workspace.getLayoutAt(i);
            if (screen.getChildCount() == 0) emptyScreenIndices.add(i);
        }
        // Removal runs from the highest index down so the lower recorded indexes stay valid. With
        // empties at 1 and 3, removing 1 first would shift old screen 3 to index 2.
        for (int i = emptyScreenIndices.size() - 1; i >= 0; i--) {
            workspace.removeScreen(workspace.getScreenIdAt((int)emptyScreenIndices.get(i)));
        }
    }

    /**
     * Hidden apps, classes whose common string is CAMERA, GALLERY, MUSIC or SETTING, the theme
     * manager activity and frequent classes stay put. Items with no package name, and all others,
     * get categorized.
     */
    private boolean isFreeItem(ShortcutInfo info) {
        if (HideAppsView.containsApp(info)) return false;
        if (info.getPackageName() == null) return true;

        final String className = info.getClassName();
        final String name = UserPreferenceManager.getCommonString(launcher, className);
        if ("CAMERA".equals(name)
            || "GALLERY".equals(name)
            || "MUSIC".equals(name)
            || "SETTING".equals(name)) return false;
        if (ThemeManagerMainActivity.class.getName().equals(className)) return false;

        // A frequent class is kept in place, and both the live item and a clone of it are
        // recorded.
        if (frequentClassNames.contains(className)) {
            topItems.add(info);
            ShortcutInfo copy = (ShortcutInfo) info.clone();
            topItemCopies.add(copy);
            return false;
        }
        return true;
    }

    // recognize its category
    private void addToCategory(ShortcutInfo info) {
        // The lookup uses the static map built at construction, so a package installed since then
        // falls to otherAppsTitle.
        String category = (String) packageCategories.get(info.getPackageName());
        if (category == null) category = otherAppsTitle;
        ArrayList items = (ArrayList) itemsByCategory.get(category);
        if (items == null) {
            items = new ArrayList();
            itemsByCategory.put(category, items);
        }

        // The clone, not the live item, goes into the category and allItems, so the old container
        // and cell survive the moves in buildFolders.
        ItemInfo copy = info.clone();
        items.add(copy);
        allItems.add(copy);
    }

    // put into appropriate folder
    private void buildFolders() {
        Iterator iter = itemsByCategory.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String category = (String) entry.getKey();
            ArrayList items = (ArrayList) entry.getValue();
            // Items are ordered by AppTitleComparator before filling, so cellX follows that order.
            Collections.sort(items, new AppTitleComparator(this));
            boolean found = false;
            // Only the first folder with a matching title is filled; the break stops the search
            // there.
            for (FolderInfo folder : (ArrayList<FolderInfo>)folders) {
                if (!folder.title.equals(category)) continue;
                found = true;
                for (ItemInfo info : (ArrayList<ItemInfo>)items) {
                    // The clone is mapped back to the live object, and only the live object is
                    // moved into the folder.
                    ShortcutInfo clone = resolveItem((ShortcutInfo) info);
                    clone.cellX = folder.count();
                    clone.cellY = 0;
                    clone.container = folder.id;
                    clone.screenId = -1;
                    folder.addItem(clone);
                    // info is the clone, so its container is the old one. Only items that were not
                    // already in this other-apps folder count. Example: a folder that held 3 items
                    // and gains 2 desktop shortcuts gets a badge of 2.
                    if (folder.title.equals(otherAppsTitle) && info.container != folder.id) {
                        otherAppsCount++; 
                    }
                }
                if (folder.title.equals(otherAppsTitle)) {
                    folderCounts.put((int)folder.id, otherAppsCount);
                } else {
                    // For other categories, the badge is the number of items added in this pass.
                    folderCounts.put((int)folder.id, items.size());
                }
                folder.notifyDataSetChanged();
                break;
            }

            if (!found) {
                FolderInfo newFolder = new FolderInfo();
                newFolder.title = category;
                // The new folder's container is left unset here; placeFolder gives it -100L when
                // it is put on a screen.
                newFolder.id = --nextFolderId;

                for (ItemInfo info : (ArrayList<ItemInfo>)items) {
                    ShortcutInfo clone = resolveItem((ShortcutInfo)info);
                    clone.cellX = newFolder.count();
                    clone.cellY = 0;
                    clone.screenId = -1;
                    newFolder.addItem(clone);
                }
                newFolder.notifyDataSetChanged();
                folderCounts.put((int)newFolder.id, newFolder.count());
                newFolders.add(newFolder);
            }
        }

        Collections.sort(newFolders, new ItemTypeComparator(this));
        // freeItems is sorted with ItemPlacementComparator, and findEmptyCell starts from
        // whichever item ends up last.
        Collections.sort(freeItems, new ItemPlacementComparator(this));

        // put the existing category folders back on the workspace, other apps last
        FolderIcon otherAppsIcon = null;
        for (FolderInfo info : (ArrayList<FolderInfo>)folderInfos) {
            // A generic folder that received no items in this pass is not placed again.
            if (getFolderInfo(info).count() == 0) continue;
            FolderIcon icon = (FolderIcon) folderIcons.get(info);
            if (info.title.equals(otherAppsTitle)) {
                otherAppsIcon = icon;
            } else {
                placeFolderIcon(icon);
            }
        }

        FolderInfo otherAppsFolder = null;
        // place the newly created folders, other apps last
        for (ItemInfo info : (ArrayList<ItemInfo>)newFolders) {
            // Non-folder entries are placed on a screen as single shortcuts.
            if (info.itemType == 2) {
                if (((FolderInfo) info).title.equals(otherAppsTitle)) {
                    otherAppsFolder = (FolderInfo) info;
                } else {
                    placeFolder((FolderInfo) info);
                }
            } else {
                placeShortcut(resolveItem((ShortcutInfo) info));
            }
        }
        // The other-apps icon and the new other-apps folder are placed after every other folder,
        // so they take the last cells found.
        if (otherAppsIcon != null) placeFolderIcon(otherAppsIcon);
        if (otherAppsFolder != null) placeFolder(otherAppsFolder);
        // Runs after every folder is placed, so the badges reflect the final contents.
        updateFolderCounts();
    }

    /**
     * Undoes the layout built by reloadCategories. It removes the views of new and generic
     * folders, empties other-apps folders and takes back the moved items from other folders. It
     * then fixes the screen list, puts every clone's item back at its old cell and saves those
     * positions.
     */
    public void applyToWorkspace() {
        // With no counts left, refreshFolders later clears every badge.
        folderCounts.clear();
        for (ItemInfo info : (ArrayList<ItemInfo>)newFolders) {
            if (info.itemType != 2) {
                info = resolveItem((ShortcutInfo)info);
            }
            CellLayout cellLayout = workspace.getLayoutAt(workspace.getScreenIndexById(info.screenId));
            cellLayout.removeItemView(info);
        }

        for (FolderInfo info : (ArrayList<FolderInfo>)folderInfos) {
            if (getFolderInfo(info).count() == 0) continue;
            FolderInfo item = getFolderInfo(info);
            CellLayout cellLayout = workspace.getLayoutAt(workspace.getScreenIndexById(item.screenId));
            cellLayout.removeItemView(item);
        }

        // Other-apps folders are emptied completely, because they are refilled from the clones
        // below.
        for (FolderInfo info : (ArrayList<FolderInfo>)folders) {
            if (info.count() == 0) continue;
            if (info.title.equals(otherAppsTitle)) {
                info.resetItems();
                info.notifyDataSetChanged();
            } else {
                // For each clone, the loop stops at the live entry whose id matches but whose
                // container differs, which is an item moved in by buildFolders. If it finds none,
                // k ends at count and nothing is removed. Items that were already in the folder
                // keep equal containers and stay.
                for (ItemInfo i : (ArrayList<ItemInfo>)allItems) {
                    int k = 0;
                    for (k = 0; k < info.count(); k++) {
                        if (info.getItem(k).id == i.id) {
                            if (info.getItem(k).container != i.container) {
                                break;
                            }
                        }
                    }

                    if (k < info.count()) {
                        info.removeItem(info.getItem(k));
                    }
                }
            }
        }

        int originalScreenCount = workspace.getScreenCount();
        // remove the screens left empty
        workspace.loadScreens(false);
        ArrayList indicesToRemove = new ArrayList();
        // Only indexes 1 through originalScreenCount - 2 are checked, so the first and last
        // screens are kept even when empty.
        for (int i = 1; i < originalScreenCount - 1; i++) {
            CellLayout cellLayout = workspace.getLayoutAt(i);
            if (cellLayout.getChildCount() == 0) {
                indicesToRemove.add(i);
            }
        }
        // Screens are removed from the highest index down, for the same reason as during
        // collection.
        for (int idx = indicesToRemove.size() - 1; idx >= 0; idx--) {
            workspace.removeScreen(workspace.getScreenIdAt((int)indicesToRemove.get(idx)));
        }

        // restore the screens that were empty before
        for (int idx : (ArrayList<Integer>)emptyScreenIndices) {
            workspace.addScreenAt(idx);
        }

        // With exactly three screens and one removed, the screen now at that same index is removed
        // as well.
        if (originalScreenCount == 3 && indicesToRemove.size() == 1) {
            workspace.removeScreen(workspace.getScreenIdAt((int)indicesToRemove.get(0)));
        }

        for (ItemInfo info : (ArrayList<ItemInfo>)allItems) {
            if (info.itemType == 2) {
                FolderIcon folderIcon = (FolderIcon) folderIcons.get(info);
                FolderInfo folderInfo = getFolderInfo((FolderInfo) info);
                // screenIndexById holds the old index plus one. Example: a folder first on screen
                // 0 looks up index 1, and the screen id there becomes its new screenId. The clone
                // takes the same id so saveItemsToProvider writes it.
                folderInfo.screenId = workspace.getScreenIdAt((int)screenIndexById.get(info.screenId));
                folderInfo.cellX = info.cellX;
                folderInfo.cellY = info.cellY;
                folderInfo.container = info.container;
                info.screenId = folderInfo.screenId;
                workspace.placeViewOnScreen(folderIcon, folderInfo.screenId,
                        folderInfo.cellX, folderInfo.cellY, 1, 1, false);
            } else if (info.container == -100L) {
                // The desktop view was removed during collection, so a fresh ShortcutIcon is
                // created for it.
                ShortcutInfo shortcutInfo = resolveItem((ShortcutInfo) info);
                shortcutInfo.screenId = workspace.getScreenIdAt((int)screenIndexById.get(info.screenId));
                shortcutInfo.cellX = info.cellX;
                shortcutInfo.cellY = info.cellY;
                shortcutInfo.container = info.container;
                info.screenId = shortcutInfo.screenId;
                CellLayout cellLayout = workspace.getLayoutAt(workspace.getScreenIndexById(shortcutInfo.screenId));
                ShortcutIcon favorite = launcher.createShortcutIcon(cellLayout, shortcutInfo);
                workspace.placeViewOnScreen(favorite, shortcutInfo.screenId,
                        shortcutInfo.cellX, shortcutInfo.cellY, 1, 1, false);
            } else {
                // An item that came from a generic folder goes back into whichever of those
                // folders has the clone's container as its id.
                ShortcutInfo shortcutInfo = resolveItem((ShortcutInfo) info);
                shortcutInfo.screenId = -1;
                shortcutInfo.cellX = info.cellX;
                shortcutInfo.cellY = info.cellY;
                shortcutInfo.container = info.container;
                for (FolderInfo folder : (ArrayList<FolderInfo>)folderInfos) {
                    if (folder.id == shortcutInfo.container) {
                        getFolderInfo(folder).addItem(shortcutInfo);
                        getFolderInfo(folder).notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        refreshFolders();
        // This writes the clones' positions, which the loop above has just updated.
        saveItemsToProvider();
        resetLists();
    }

    /**
     * Keeps the layout built by reloadCategories. New folders are moved in the model, their items
     * point at the folder id, and the folders are added to the launcher. The live form of every
     * collected item is then written in one batch.
     */
    public void persistCategories() {
        // An empty count map makes refreshFolders clear every badge.
        folderCounts.clear();
        refreshFolders();

        for (ItemInfo info : (ArrayList<ItemInfo>)newFolders) {
            if (info.itemType == 2) {
                LauncherModel.moveItem(launcher, info, info.container, info.screenId, info.cellX, info.cellY);
                FolderInfo folderInfo = (FolderInfo) info;
                for (int i = 0; i < folderInfo.count(); i++) {
                    folderInfo.getItem(i).container = folderInfo.id;
                }
                launcher.addFolder(folderInfo);
            }
        }

        ArrayList values = new ArrayList();

        for (ItemInfo info : (ArrayList<ItemInfo>)allItems) {
            if (info.itemType == 2) {
                // A generic folder left empty by the sorting is deleted from the database rather
                // than moved.
                if (getFolderInfo((FolderInfo) info).count() == 0) {
                    LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) info);
                } else {
                    FolderInfo item = getFolderInfo((FolderInfo) info);
                    values.add(LauncherModel.buildMoveOperation(item, item.container, item.screenId, item.cellX, item.cellY));
                }
            } else {
                ShortcutInfo item = resolveItem((ShortcutInfo) info);
                values.add(LauncherModel.buildMoveOperation(item, item.container, item.screenId, item.cellX, item.cellY));
            }
        }
        if (!values.isEmpty()) {
            LauncherModel.applyBatch(launcher, "com.miui.mihome.launcher2.settings", values);
        }
        resetLists();
    }

    /**
     * Each folder on screen loses its sentinel item before its badge is set from folderCounts.
     */
    private void updateFolderCounts() {
        int count = workspace.getScreenCount();
        for (int i = 0; i < count; i++) {
            CellLayout cellLayout = workspace.getLayoutAt(i);
            int itemNum = cellLayout.getChildCount();
            for (int j = 0; j < itemNum; j++) {
                View view = cellLayout.getChildAt(j);
                ItemInfo info = (ItemInfo) view.getTag();
                if (info.itemType == 2) {
                    FolderInfo folder = (FolderInfo)info;
                    folder.removeItem(folder.getSentinelItem());
                    folder.notifyDataSetChanged();
                    updateBadge((FolderIcon) view);
                }
            }
        }
    }

    /**
     * Each folder on screen gets its edit icon through FolderFactory, then its badge from
     * folderCounts.
     */
    private void refreshFolders() {
        int count = workspace.getScreenCount();
        for (int i = 0; i < count; i++) {
            CellLayout cellLayout = workspace.getLayoutAt(i);
            int itemNum = cellLayout.getChildCount();
            for (int j = 0; j < itemNum; j++) {
                View view = cellLayout.getChildAt(j);
                ItemInfo info = (ItemInfo) view.getTag();
                if (info.itemType == 2) {
                    FolderInfo folder = (FolderInfo)info;
                    FolderFactory.ensureEditIcon(launcher, folder);
                    folder.notifyDataSetChanged();
                    updateBadge((FolderIcon) view);
                }
            }
        }
    }

    /**
     * Writes the clones' container, screen and cell, as set by applyToWorkspace.
     */
    private void saveItemsToProvider() {
        ArrayList values = new ArrayList();
        for (ItemInfo item : (ArrayList<ItemInfo>)allItems) {
            values.add(LauncherModel.buildMoveOperation(item, item.container, item.screenId, item.cellX, item.cellY));
        }
        if (!values.isEmpty()) {
            LauncherModel.applyBatch(launcher, "com.miui.mihome.launcher2.settings", values);
        }
    }
        

    private void placeFolder(FolderInfo info) {
        CellPosition position = findEmptyCell();
        info.cellX = position.cellX;
        info.cellY = position.cellY;
        info.spanX = 1;
        info.spanY = 1;
        info.container = -100L;
        info.screenId = position.screen;
        // The icon is created with the current layout as parent, then placed on the screen that
        // findEmptyCell returned.
        AbstractIconView view = launcher.createFolderIcon(workspace.getCurrentLayout(), info);
        workspace.placeViewOnScreen(view, info.screenId, info.cellX, info.cellY, 1, 1, false);
    }

    /**
     * Reuses the existing icon view and only moves its FolderInfo onto the desktop.
     */
    private void placeFolderIcon(FolderIcon view) {
        CellPosition position = findEmptyCell();
        FolderInfo info = (FolderInfo) view.getTag();
        info.cellX = position.cellX;
        info.cellY = position.cellY;
        info.screenId = position.screen;
        info.container = -100L;
        workspace.placeViewOnScreen(view, info.screenId, info.cellX, info.cellY, 1, 1, false);
    }

    private void placeShortcut(ShortcutInfo info) {
        CellPosition position = findEmptyCell();
        info.cellX = position.cellX;
        info.cellY = position.cellY;
        info.screenId = position.screen;
        info.container = -100L;
        CellLayout cellLayout = workspace.getLayoutAt(workspace.getScreenIndexById(info.screenId));
        ShortcutIcon view = launcher.createShortcutIcon(cellLayout, info);
        workspace.placeViewOnScreen(view, info.screenId, info.cellX, info.cellY, 1, 1, false);
    }


    // first free cell after the last free item, adding a screen when none is left
    private CellPosition findEmptyCell() {
        // The last element of freeItems is the starting point; with no free items the search
        // starts at the first cell of the first screen.
        int screenIndex = 0;
        int nextX = 0;
        int nextY = 0;
        if (!freeItems.isEmpty()) {
            ItemInfo itemInfo = (ItemInfo) freeItems.get(freeItems.size() - 1);
            screenIndex = workspace.getScreenIndexById(itemInfo.screenId);
            nextX = itemInfo.cellX;
            nextY = itemInfo.cellY;
        }
        CellPosition position = null;
        for (int i = screenIndex; i < workspace.getScreenCount(); i++) {
            CellLayout screen = workspace.getLayoutAt(i);
            position = screen.findCell(nextX, nextY);
            if (position != null) {
                position.screen = (int) workspace.getScreenIdAt(i);
                break;
            } else {
                nextX = nextY = 0;
            }
        }
        if (position == null) {
            workspace.addScreenAt(workspace.getScreenCount());
            CellLayout newScreen = workspace.getLayoutAt(workspace.getScreenCount() - 1);
            position = newScreen.findCell(0, 0);
            position.screen = (int) newScreen.getScreenId();
        }
        return position;
    }

    /**
     * Items not on the desktop are looked up by id in originalItems, and desktop items come from
     * getTaggedInfo. It logs and returns null when no folder item matches.
     */
    private ShortcutInfo resolveItem(ShortcutInfo info) {
        if (info.container != -100L) {
            for (ItemInfo i : (ArrayList<ItemInfo>)originalItems) {
                if (((ShortcutInfo) i).id == info.id) return (ShortcutInfo) i;
            }
        } else {
            return info.getTaggedInfo();
        }
        Log.e(TAG, "Don't find relative itemInfo for " + info.toString());
        return null;
    }

    /**
     * fi must be a key of folderIcons, meaning a clone from folderInfos; the live FolderInfo is
     * the icon's tag.
     */
    private FolderInfo getFolderInfo(FolderInfo fi) {
        return (FolderInfo) ((FolderIcon) folderIcons.get(fi)).getTag();
    }

    // Check for network states and changes of installed packages and categorize them
    public static void checkNewApps(final Context context) {
        if (System.currentTimeMillis() - UserPreferenceManager
                .getAppCategoryUpdateTime(context) > (8.64E07 * (1 + randomFactor))) {
            if (CrashReporter.isNetworkAvailable(context)) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                final List apps = Utilities.queryLaunchableActivities(context, mainIntent, 0, true);
                LauncherModel.addSpecialComponents(context, apps);
                final ArrayList pkgs = new ArrayList();
                for (ResolveInfo app : (List<ResolveInfo>)apps) {
                    String pkg = app.activityInfo.packageName;
                    String title = UserPreferenceManager.getCategoryTitle(context, pkg);
                    String commonString = UserPreferenceManager.getCommonString(context, app.activityInfo.name);
                    if (title == null && commonString == null && !pkg.equals(context.getPackageName())) pkgs.add(pkg);
                }
                if (pkgs.isEmpty()) {
                    UserPreferenceManager.updateAppCategoryUpdateTime(context);
                } else {
                    new Thread(new BatchSaveTask(pkgs, context)).start();
                }
            }
        }
    }

    /**
     * There is no time check here, only a network check. The single package is handed to
     * ItemSaveTask on its own thread.
     */
    public static void addNewApp(final Context context, final String pkg) {
        if (CrashReporter.isNetworkAvailable(context)) {
            ArrayList packageList = new ArrayList(1);
            packageList.add(pkg);
            new Thread(new ItemSaveTask(context, packageList)).start();
        }
    }

    // Request App Categories and set them in the preferences
    static boolean requestCategoryInfo(Context context, List pkgs) {
        boolean success = true;
        List nameValueList = new ArrayList(pkgs.size());
        for (String pkg : (List<String>)pkgs) {
            nameValueList.add(new BasicNameValuePair("nameList", pkg));
        }
        try {
            String jsonRes = NetworkUtils.getSignedResponse(Uri.parse(categoryListUrl), nameValueList, context);
            if (jsonRes == null) {
                success = true;
            } else {
                try {
                    JSONObject jobj = new JSONObject(jsonRes);
                    Iterator iter = jobj.keys();
                    SharedPreferences.Editor editor = UserPreferenceManager.getCategoryPrefs(context).edit();
                    while (iter.hasNext()) {
                        String pkg = (String) iter.next();
                        String category = jobj.get(pkg).toString();
                        if (!category.isEmpty()) {
                            editor.putString(pkg, category);
                        }
                    }
                    editor.commit();
                    Log.i(TAG, "get app category info success!");
                } catch (JSONException e) {
                    Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
                    success = false;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "doGet failed: " + e.getMessage());
            success = false;
        }
        return success;
    }

    
    /**
     * The lookup key is the folder id cast to int, matching how buildFolders stored the counts.
     */
    private void updateBadge(FolderIcon icon) {
        FolderInfo info = (FolderInfo) icon.getTag();
        Integer count = (Integer) folderCounts.get((int)info.id);
        if (count == null || count == 0) {
            icon.setMessage(null);
        } else {
            icon.setMessage(count.toString());
        }
    }

    // get frequently used packages.
    private void computeFrequentClasses() {
        ArrayList list = collectItems();
        Collections.sort(list, new LaunchCountComparator(this));

        // first pass, put by launch count
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>)list) {
            // The first pass does not stop at the first item below 10 launches; it scans until the
            // cap is reached or the list ends.
            if (info.launchCount >= 10 && info.getClassName() != null) {
                frequentClassNames.add(info.getClassName());
            }
            if (frequentClassNames.size() >= maxCategoryCount) {
                break;
            }
        }

        if (frequentClassNames.size() < maxCategoryCount) {
            for (ShortcutInfo info : (ArrayList<ShortcutInfo>)list) {
                if (frequentClassNames.contains(info.getClassName())) continue;

                if (LauncherModel.commonApps.contains(info.getPackageName())
                        || LauncherModel.commonApps.contains(info.getClassName())) {
                    frequentClassNames.add(info.getClassName());
                }
                if (frequentClassNames.size() >= maxCategoryCount) {
                    break;
                }
            }
        }
    }

    // collect all the items
    private ArrayList collectItems() {
        workspace.loadScreens(false);
        int screenCount = workspace.getScreenCount();
        ArrayList items = new ArrayList();
        for (int i = 0; i < screenCount; i++) {
            CellLayout screen = workspace.getLayoutAt(i);
            int count = screen.getChildCount();
            for (int j = 0; j < count; j++) {
                View view = screen.getChildAt(j);
                ItemInfo info = (ItemInfo) view.getTag();
                if (info.itemType == 0
                        || info.itemType == 1) {
                    if (!HideAppsView.containsApp((ShortcutInfo) info)) {
                        items.add((ShortcutInfo) info);
                    }
                } else if (info.itemType == 2) {
                    FolderInfo folderInfo = (FolderInfo) info;
                    if (folderInfo.title.equals(otherAppsTitle)) {
                        for (int k = 0; k < folderInfo.count(); k++) {
                            items.add(folderInfo.getItem(k));
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Returns -1 with no free items. Otherwise it returns the last free item's screen id, or that
     * id plus one when its cell index cellX + cellY * getCellCountX() is 15 or more. Example: with
     * 4 columns, (3,3) gives 15, so the next id is returned.
     */
    public long getNextPosition() {
        if (freeItems.size() <= 0) return -1;
        ItemInfo freeItem = (ItemInfo) freeItems.get(freeItems.size() - 1);
        long screen = (freeItem.cellX + freeItem.cellY * CellUtils.getCellCountX() < 15)
            ? freeItem.screenId : freeItem.screenId + 1;
        return screen;
    }
}
