/*
 * Groups desktop shortcuts into category folders, and can then either commit that arrangement to
 * the launcher database or put every item back where it was. Category names come from stored
 * per-package preferences, loaded at construction into a static map. Those preferences are
 * refreshed from a network service on a background thread once the last refresh is between one and
 * two days old. reorganize() resets the per-pass lists, picks often-launched or priority apps to
 * stay loose, pulls shortcuts and the contents of catch-all folders off the screens, then drops
 * emptied screens and fills the first vacant cells with folders and loose shortcuts. After that,
 * saveToDatabase() persists the result or applyToWorkspace() reverses it; both read the lists
 * reorganize() filled and clear them when done.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.CrashReporter;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCategoryManager {
    /**
     * Set when at least one launcher package has a stored category.
     */
    private boolean hasCategorizedApps = false;
    /**
     * Caps how many apps pickCategoryPackages keeps out of folders; also the initial capacity of
     * the two pending lists.
     */
    private int maxCategories = 8;
    /**
     * Live shortcuts of the kept apps; buildFolders moves these objects to new cells.
     */
    private ArrayList pendingItems = new ArrayList(maxCategories);
    /**
     * Clones of pendingItems taken before any move, so they still hold the screen and cell that
     * applyToWorkspace restores.
     */
    private ArrayList pendingItemCopies = new ArrayList(maxCategories);
    /**
     * Items left where they are: system or locked shortcuts, folders with other titles, and other
     * item types.
     */
    private ArrayList otherItems = new ArrayList();
    Workspace workspace;
    private Launcher launcher;
    /**
     * Decremented before use, so the first folder created gets -2, the next -3, and so on;
     * clearLists does not reset it.
     */
    private long nextFolderId = -1;
    private String CATEGORY_DEFAULT;
    private String otherAppsTitle;
    /**
     * Clones of every moved shortcut plus clones of the catch-all folders; each clone keeps the
     * pre-move position and the id of its live item.
     */
    private ArrayList allItems = new ArrayList();
    /**
     * Clones of the catch-all folders, used as keys into folderIconMap.
     */
    private ArrayList folderInfos = new ArrayList();
    /**
     * Every live folder found on the desktop, searched by title when a category is placed.
     */
    private ArrayList existingFolders = new ArrayList();
    /**
     * Catch-all folder clone to its live icon; getFolderFromIcon reads the live FolderInfo from
     * that icon's tag.
     */
    private LinkedHashMap folderIconMap = new LinkedHashMap();
    /**
     * Category title to the clones of its shortcuts, in the order categories were first seen.
     */
    private LinkedHashMap categoryItemsMap = new LinkedHashMap();
    /**
     * Folders created in this pass for categories that had no folder with the same title.
     */
    private ArrayList newItems = new ArrayList();
    /**
     * Indexes of screens removed as empty during collection, in ascending order; applyToWorkspace
     * inserts them again.
     */
    private ArrayList emptyScreens = new ArrayList();
    private HashMap screenIndexMap = new HashMap();
    /**
     * Live shortcuts taken out of catch-all folders; findOriginalItem matches non-desktop clones
     * against these by id.
     */
    private ArrayList workspaceItems = new ArrayList();
    /**
     * Folder id, narrowed to int, to the number shown as that folder icon's message.
     */
    private HashMap folderUnreadCounts = new HashMap();
    /**
     * Running count for the catch-all folder of items that arrived from another container; reset
     * only by clearLists.
     */
    private int unreadCount = 0;
    /**
     * Holds class names, not package names, of the apps to keep as loose desktop shortcuts.
     */
    private ArrayList categoryPackages = new ArrayList();
    static String TAG = "IntelligentCategory";
    private static String baseUrl = "http://a0.app.vendor.example/";
    private static String categoryListUrl = baseUrl + "deskapp/catlist";
    /**
     * Static, so it is shared by all instances and keeps entries from earlier loads; uncategorised
     * packages map to the catch-all title.
     */
    private static HashMap packageCategories = new HashMap();
    /**
     * Fixed per process in [0, 1); stretches the refresh interval in checkAndUpdateCategories to
     * between one and two days.
     */
    static final double randomFactor = Math.random();

    /**
     * Needs the launcher's workspace to exist already, since it is read here and used by every
     * later pass.
     */
    public AppCategoryManager(Launcher launcher) {
        this.launcher = launcher;
        workspace = this.launcher.getWorkspace();
        otherAppsTitle = this.launcher.getText(R.string.default_folder_title_other_apps).toString();
        CATEGORY_DEFAULT = this.launcher.getText(R.string.folder_name).toString();
        loadLauncherApps();
    }

    /**
     * Queries every launcher activity except this app's own, adds the special components, and
     * records each package's stored category, falling back to the catch-all title. A package with
     * several activities is written once per activity, with the same value each time.
     */
    private void loadLauncherApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = Utilities.queryIntentActivitiesExcludingSelf(launcher, mainIntent, 0, true);
        LauncherModel.addSpecialComponents(launcher, apps);
        for (ResolveInfo resolveInfo : apps) {
            String packageName = resolveInfo.activityInfo.packageName;
            String category = AppPreferenceStore.getCategoryName(launcher, packageName);
            if (category == null) {
                category = otherAppsTitle;
            } else {
                hasCategorizedApps = true;
            }
            packageCategories.put(packageName, category);
        }
    }

    public boolean hasCategorizedApps() {
        return hasCategorizedApps;
    }

    /**
     * Resets every per-pass list and then picks the packages to keep outside folders, so the
     * selection reflects the current desktop. otherItems and existingFolders are cleared here too.
     */
    private void clearLists() {
        allItems.clear();
        otherItems.clear();
        existingFolders.clear();
        folderInfos.clear();
        folderIconMap.clear();
        categoryItemsMap.clear();
        newItems.clear();
        screenIndexMap.clear();
        emptyScreens.clear();
        workspaceItems.clear();
        folderUnreadCounts.clear();
        pendingItems.clear();
        pendingItemCopies.clear();
        categoryPackages.clear();
        unreadCount = 0;
        pickCategoryPackages();
    }

    /**
     * The order matters: clearLists picks the kept apps, collectScreenItems needs that set to
     * divert them, and buildFolders needs the maps collection fills.
     */
    public void reorganize() {
        clearLists();
        collectScreenItems();
        buildFolders();
    }

    /**
     * Walks every screen except the extra one and sorts each child. Categorisable shortcuts go
     * into categoryItemsMap as clones, kept apps go to pendingItems, catch-all folders are emptied
     * into their categories, and everything else goes to otherItems. It then removes the views of
     * moved desktop shortcuts and kept apps, and deletes screens left empty.
     */
    private void collectScreenItems() {
        final int extraScreen = workspace.getExtraScreenIndex();
        final int screenCount = workspace.getScreenCount();
        for (int i = 0; i < screenCount; ++i) {
            if (i != extraScreen) {
                // Stores each screen's one-based position under its id, so items can later be put
                // back on the same screen from edit mode, whose indexes count a spare screen first.
                screenIndexMap.put(workspace.getScreenIdByIndex(i), i + 1);
                final CellLayout cellLayout = workspace.getCellLayout(i);
                final int childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    final View view = cellLayout.getChildAt(j);
                    final ItemInfo itemInfo = (ItemInfo)view.getTag();
                    if (itemInfo != null) {
                        // item types 0 and 1 are shortcuts, 2 is a user folder
                        if (itemInfo.itemType == 0 || itemInfo.itemType == 1) {
                            // extractCategorizedItem also queues kept apps, so each shortcut ends
                            // up in exactly one of a category, pendingItems or otherItems.
                            if (extractCategorizedItem((ShortcutInfo)itemInfo)) addToCategory((ShortcutInfo)itemInfo);
                            else otherItems.add(itemInfo);
                        } else if (itemInfo.itemType == 2) {
                            final FolderInfo folderInfo = (FolderInfo)itemInfo;
                            existingFolders.add(folderInfo);
                            // Only folders titled with the catch-all or default name are broken
                            // up; their children are cloned into categories and the live children
                            // are kept for later lookup.
                            if (folderInfo.title.equals(otherAppsTitle) || folderInfo.title.equals(CATEGORY_DEFAULT)) {
                                for (int k = 0; k < folderInfo.count(); ++k) {
                                    addToCategory(folderInfo.getItemAt(k));
                                    workspaceItems.add(folderInfo.getItemAt(k));
                                }
                                // The folder is emptied but its icon stays on screen; the clone,
                                // keyed to the live icon, goes into allItems so applyToWorkspace
                                // can return the icon to its place.
                                folderInfo.removeAllItems();
                                folderInfo.notifyDataSetChanged();
                                final FolderInfo folderCopy = (FolderInfo)itemInfo.clone();
                                allItems.add(folderCopy);
                                folderInfos.add(folderCopy);
                                folderIconMap.put(folderCopy, (FolderIcon)view);
                            } else {
                                otherItems.add(itemInfo);
                            }
                        } else {
                            otherItems.add(itemInfo);
                        }
                    }
                }
            }
        }

        // remove the views of the collected desktop items
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>)allItems) {
            // Only desktop-level entries are looked up on a screen; shortcuts that came out of
            // folders have no view of their own there.
            if (itemInfo.container == -100L) {
                workspace.getCellLayout(workspace.getScreenIndexById(itemInfo.screenId)).removeViewForItem(itemInfo);
            }
        }
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>)pendingItems) {
            workspace.getCellLayout(workspace.getScreenIndexById(info.screenId)).removeViewForItem(info);
        }

        // get empty screen index
        for (int n = 0; n < screenCount; ++n) {
            // Checked after the removals above, so a screen is listed if this pass emptied it or
            // it was already empty.
            if (n != extraScreen && workspace.getCellLayout(n).getChildCount() == 0) {
                emptyScreens.add(n);
            }
        }

        // remove empty screen
        for (int n = emptyScreens.size() - 1; n >= 0; --n) {
            workspace.removeScreenById(workspace.getScreenIdByIndex((Integer)emptyScreens.get(n)));
        }
    }

    /**
     * Returns true when the shortcut should go into a category folder. System or locked shortcuts
     * return false and are not queued. A shortcut whose class name is among the kept apps is
     * queued with a clone in pendingItems and also returns false.
     */
    private boolean extractCategorizedItem(ShortcutInfo itemInfo) {
        boolean categorizedItem = true;
        if ((itemInfo.isSystemItem() || itemInfo.isLockedItem())) {
            categorizedItem = false;
        } else if (itemInfo.getPackageName() != null && categoryPackages.contains(itemInfo.getClassName())) {
            pendingItems.add(itemInfo);
            pendingItemCopies.add(itemInfo.clone());
            categorizedItem = false;
        }
        return categorizedItem;
    }

    /**
     * Looks up the category by package name and sends unknown packages to the catch-all title. The
     * same clone is stored in both the category list and allItems, so it serves both for restoring
     * and for finding the live item.
     */
    private void addToCategory(ShortcutInfo itemInfo) {
        final String category = (String)packageCategories.get(itemInfo.getPackageName());
        String categoryName = category != null ? category : otherAppsTitle;
        ArrayList items = (ArrayList)categoryItemsMap.get(categoryName);
        if (items == null) {
            items = new ArrayList();
            categoryItemsMap.put(categoryName, items);
        }
        ItemInfo newItemInfo = itemInfo.clone();
        items.add(newItemInfo);
        allItems.add(newItemInfo);
    }

    /**
     * For each category, sorts its clones and puts the live shortcuts into the first existing
     * folder with the same title, or else into a new folder. It then places the kept apps, the
     * reused catch-all icons and the new folders into vacant cells. The catch-all folders come
     * last, so they land after every named folder, and badges are refreshed at the end.
     */
    private void buildFolders() {
        for (Map.Entry entry : (Set<Map.Entry>)categoryItemsMap.entrySet()) {
            final String categoryName = (String)entry.getKey();
            final ArrayList items = (ArrayList)entry.getValue();
            // The sorted order becomes each item's cellX inside the folder.
            Collections.sort(items, new ItemPositionComparator(this));
            boolean foundFolder = false;
            for (FolderInfo folderInfo : (ArrayList<FolderInfo>)existingFolders) {
                if (folderInfo.title.equals(categoryName)) {
                    foundFolder = true;
                    for (ItemInfo itemInfo : (ArrayList<ItemInfo>)items) {
                        ItemInfo srcInfo = itemInfo;
                        // The live shortcut is moved while the clone keeps the old position.
                        ItemInfo destInfo = findOriginalItem((ShortcutInfo)srcInfo);

                        // Items take slots in sorted order: a folder that already holds 3 items
                        // gives the next one cellX 3.
                        destInfo.cellX = folderInfo.count();
                        destInfo.cellY = 0;
                        destInfo.container = folderInfo.id;
                        destInfo.screenId = -1L;
                        folderInfo.addItem((ShortcutInfo)destInfo);
                        if (folderInfo.title.equals(otherAppsTitle)) {
                            // Only items arriving from another container count, so shortcuts
                            // already in the catch-all folder add nothing to its badge.
                            if (srcInfo.container != folderInfo.id) {
                                unreadCount++;
                            }
                        }
                    }
                    if (folderInfo.title.equals(otherAppsTitle)) {
                        folderUnreadCounts.put((int)folderInfo.id, unreadCount);
                    } else {
                        // A named folder's badge is the number of items added to it in this pass.
                        folderUnreadCounts.put((int)folderInfo.id, items.size());
                    }
                    folderInfo.notifyDataSetChanged();
                    // Only the first folder with a matching title receives the items.
                    break;
                }
            }
            if (!foundFolder) {
                final FolderInfo folderInfo2 = new FolderInfo();
                folderInfo2.title = categoryName;
                folderInfo2.id = --nextFolderId;
                for (ItemInfo itemInfo3 : (ArrayList<ItemInfo>)items) {
                    final ItemInfo srcInfo = itemInfo3;
                    final ItemInfo destInfo = findOriginalItem((ShortcutInfo)srcInfo);

                    destInfo.cellX = folderInfo2.count();
                    destInfo.cellY = 0;
                    // A screenId of -1 marks the item as inside a folder; saveToDatabase sets each
                    // child's container to the folder's id.
                    destInfo.screenId = -1;
                    folderInfo2.addItem((ShortcutInfo)destInfo);
                }
                folderInfo2.notifyDataSetChanged();
                folderUnreadCounts.put((int)folderInfo2.id, folderInfo2.count());
                newItems.add(folderInfo2);
            }
        }
        // New folders are placed in this order below, so the sort must come before placement.
        Collections.sort(this.newItems, new FolderTitleComparator(this));
        // getInsertPosition reads the last entry of this sorted list.
        Collections.sort(this.otherItems, new OtherItemComparator(this));

        // Kept apps are placed first, so they take the earliest vacant cells.
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>)pendingItems) {
            addShortcutToWorkspace(info);
        }
        FolderIcon otherItem = null;
        for (FolderInfo folderInfo : (ArrayList<FolderInfo>)folderInfos) {
            // A catch-all icon left empty is not placed back; applyToWorkspace skips it and
            // saveToDatabase deletes it.
            if (getFolderFromIcon(folderInfo).count() == 0) continue;
            FolderIcon icon = (FolderIcon)folderIconMap.get(folderInfo);
            if (!folderInfo.title.equals(otherAppsTitle)) {
                moveFolderIcon(icon);
            } else {
                // Held back so the existing catch-all icon is placed after all named folders.
                otherItem = icon;
            }
        }
        FolderInfo otherFolderInfo = null;
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>)newItems) {
            if (itemInfo.itemType == 2) {
                FolderInfo folderInfo = (FolderInfo)itemInfo;
                if (folderInfo.title.equals(otherAppsTitle)) {
                    otherFolderInfo = folderInfo;
                    continue;
                } else {
                    addFolderToWorkspace(folderInfo);
                }
            } else {
                final ItemInfo srcInfo = itemInfo;
                final ItemInfo destInfo = findOriginalItem((ShortcutInfo)srcInfo);
                addShortcutToWorkspace((ShortcutInfo)destInfo);
            }
        }
        if (otherItem != null) {
            moveFolderIcon(otherItem);
        }
        if (otherFolderInfo != null) {
            addFolderToWorkspace(otherFolderInfo);
        }
        // Drops each folder's placeholder item and sets badges from folderUnreadCounts.
        refreshFolderMessages();
    }

    /**
     * Undoes a reorganize. It removes the placed views, takes moved items back out of named
     * folders, empties the catch-all folder and drops newly empty screens. It then inserts the
     * screens removed during collection and puts kept apps, catch-all icons and shortcuts back at
     * the positions recorded in the clones. Finally it saves those positions and clears the lists,
     * so it must follow reorganize with the lists still filled.
     */
    public void applyToWorkspace() {
        // Emptied first so that clearFolderStates below finds no count and clears every badge.
        folderUnreadCounts.clear();

        // remove the views of all new items
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>)newItems) {
            ItemInfo destInfo = itemInfo;
            if (itemInfo.itemType != 2) {
                destInfo = findOriginalItem((ShortcutInfo)itemInfo);
            }
            CellLayout layout = workspace.getCellLayout(workspace.getScreenIndexById(destInfo.screenId));
            layout.removeViewForItem(destInfo);
        }
        for (FolderInfo folderInfo : (ArrayList<FolderInfo>)folderInfos) {
            // Empty catch-all icons were never re-added by buildFolders, so there is no view to
            // remove.
            if (getFolderFromIcon(folderInfo).count() == 0) {
                continue;
            }
            FolderInfo destInfo = getFolderFromIcon(folderInfo);
            CellLayout layout = workspace.getCellLayout(workspace.getScreenIndexById(destInfo.screenId));
            layout.removeViewForItem(destInfo);
        }

        // take the moved items back out of the existing folders
        for (FolderInfo folderInfo : (ArrayList<FolderInfo>)existingFolders) {
            if (folderInfo.count() == 0) {
                continue;
            }
            // The catch-all folder is emptied outright; its former children are restored from
            // allItems below.
            if (folderInfo.title.equals(otherAppsTitle)) {
                folderInfo.removeAllItems();
                folderInfo.notifyDataSetChanged();
                continue;
            }
            for (ItemInfo itemInfo : (ArrayList<ItemInfo>)allItems) {
                int index = 0;
                // Finds the live child with the clone's id whose container differs from the
                // clone's recorded one, meaning it was moved in this pass. For example, a clone
                // with id 7 and container -100 matches child 7 and removes it; a clone already
                // recorded in this folder is left alone.
                while (index < folderInfo.count() &&
                        (folderInfo.getItemAt(index).id != itemInfo.id ||
                                folderInfo.getItemAt(index).container == itemInfo.container)) {
                    ++index;
                }
                if (index < folderInfo.count()) {
                    folderInfo.removeItem(folderInfo.getItemAt(index));
                }
            }
        }
        // remove the views of all pending items
        for (ShortcutInfo shortcut : (ArrayList<ShortcutInfo>)pendingItems) {
            CellLayout layout = workspace.getCellLayout(workspace.getScreenIndexById(shortcut.screenId));
            layout.removeViewForItem(shortcut);
        }

        // get empty screen index
        final int screenCount = workspace.getScreenCount();
        final int extraScreen = workspace.getExtraScreenIndex();
        final ArrayList emptyScreens = new ArrayList();
        // Starts at 1 and stops before the last index, so the first and last screens are never
        // removed here.
        for (int i = 1; i < screenCount - 1; ++i) {
            if (i != extraScreen && workspace.getCellLayout(i).getChildCount() == 0) {
                emptyScreens.add(i);
            }
        }

        // remove empty screen
        for (int k = emptyScreens.size() - 1; k >= 0; --k) {
            workspace.removeScreenById(workspace.getScreenIdByIndex((Integer)emptyScreens.get(k)));
        }

        // restore the screens that were removed as empty
        for (int i = 0; i < this.emptyScreens.size(); i++) {
            int id = (Integer )this.emptyScreens.get(i);
            workspace.insertScreen(id);
        }
        if (screenCount == 3 && emptyScreens.size() == 1) {
            workspace.removeScreenById(workspace.getScreenIdByIndex((Integer)emptyScreens.get(0)));
        }

        // Kept apps get back their recorded screen, cell and container from the clones.
        for (ShortcutInfo srcInfo : (ArrayList<ShortcutInfo>)pendingItemCopies) {
            ShortcutInfo newShortcut = (ShortcutInfo)findOriginalItem(srcInfo);
            // screenIndexMap stores the screen's index in edit mode, so the shortcut lands on the
            // screen where it was collected.
            newShortcut.screenId = workspace.getScreenIdByIndex((Integer)screenIndexMap.get(srcInfo.screenId));
            newShortcut.cellX = srcInfo.cellX;
            newShortcut.cellY = srcInfo.cellY;
            newShortcut.container = srcInfo.container;
            ShortcutIcon shortcut = (ShortcutIcon)launcher.createItemIcon(workspace.getCellLayout(workspace.getScreenIndexById(newShortcut.screenId)), newShortcut);
            workspace.addInScreen(shortcut, newShortcut.screenId, newShortcut.cellX, newShortcut.cellY, 1, 1, false);
        }

        for (ItemInfo srcInfo : (ArrayList<ItemInfo>)allItems) {
            // The live folder icon returns to its recorded cell. The clone's screenId is updated
            // to the current id, so saveAllItems writes the screen as it now exists.
            if (srcInfo.itemType == 2) {
                FolderIcon icon = (FolderIcon)folderIconMap.get(srcInfo);
                FolderInfo destInfo = getFolderFromIcon((FolderInfo)srcInfo);
                destInfo.screenId = workspace.getScreenIdByIndex((Integer)screenIndexMap.get(srcInfo.screenId));
                destInfo.cellX = srcInfo.cellX;
                destInfo.cellY = srcInfo.cellY;
                destInfo.container = srcInfo.container;
                srcInfo.screenId = destInfo.screenId;
                workspace.addInScreen(icon, destInfo.screenId, destInfo.cellX, destInfo.cellY, 1, 1, false);
            } else if (srcInfo.container == -100) {
                ShortcutInfo newShortcut = (ShortcutInfo)findOriginalItem((ShortcutInfo)srcInfo);
                newShortcut.screenId = workspace.getScreenIdByIndex((Integer)screenIndexMap.get(srcInfo.screenId));
                newShortcut.cellX = srcInfo.cellX;
                newShortcut.cellY = srcInfo.cellY;
                newShortcut.container = srcInfo.container;
                srcInfo.screenId = newShortcut.screenId;
                ShortcutIcon shortcut = (ShortcutIcon)launcher.createItemIcon(workspace.getCellLayout(workspace.getScreenIndexById(newShortcut.screenId)), newShortcut);
                workspace.addInScreen(shortcut, newShortcut.screenId, newShortcut.cellX, newShortcut.cellY, 1, 1, false);
            } else {
                ShortcutInfo newShortcut = (ShortcutInfo)findOriginalItem((ShortcutInfo)srcInfo);
                newShortcut.screenId = -1;
                newShortcut.cellX = srcInfo.cellX;
                newShortcut.cellY = srcInfo.cellY;
                newShortcut.container = srcInfo.container;
                for (FolderInfo folderInfo : (ArrayList<FolderInfo>)this.folderInfos) {
                    if (folderInfo.id == newShortcut.container) {
                        FolderInfo folder = getFolderFromIcon(folderInfo);
                        folder.addItem((ShortcutInfo)newShortcut);
                        getFolderFromIcon(folderInfo).notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Rebuild the folder views first, then write the restored positions, then drop this pass's
        // lists.
        clearFolderStates();
        saveAllItems();
        clearLists();
    }

    /**
     * Commits the reorganised layout. It inserts the new folders and points their children at
     * them, then sends one batch of position updates for kept apps, live shortcuts and non-empty
     * catch-all folders. Catch-all folders left empty are deleted instead, and the lists are
     * cleared at the end.
     */
    public void saveToDatabase() {
        folderUnreadCounts.clear();
        clearFolderStates();

        // first save the new folders
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>)newItems) {
            if (itemInfo.itemType == 2) {
                LauncherModel.addNewItem(launcher, itemInfo, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY);
                FolderInfo folderInfo = (FolderInfo)itemInfo;
                for (int i = 0; i < folderInfo.count(); i++) {
                    // Children get the folder's id as container only after the folder row has been
                    // added.
                    folderInfo.getItemAt(i).container = folderInfo.id;
                }
                launcher.addFolder(folderInfo);
            }
        }

        // All position changes go out together in a single batch update.
        ArrayList ops = new ArrayList();
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>)pendingItems) {
            ops.add(LauncherModel.buildUpdateOperation(info, info.container, info.screenId, info.cellX, info.cellY));
        }

        // then update the other items
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>)allItems) {
            if (itemInfo.itemType == 2) {
                if (getFolderFromIcon((FolderInfo)itemInfo).count() == 0) {
                    LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo)itemInfo);
                } else {
                    FolderInfo folderInfo = getFolderFromIcon((FolderInfo)itemInfo);
                    ops.add(LauncherModel.buildUpdateOperation(folderInfo, folderInfo.container, folderInfo.screenId, folderInfo.cellX, folderInfo.cellY));
                }
            } else {
                // The clone resolves to the live shortcut, whose fields hold the new position.
                ShortcutInfo destInfo = findOriginalItem((ShortcutInfo)itemInfo);
                ops.add(LauncherModel.buildUpdateOperation(destInfo, destInfo.container, destInfo.screenId, destInfo.cellX, destInfo.cellY));
            }
        }
        if (!ops.isEmpty()) {
            LauncherModel.batchUpdateItems(launcher, "com.miui.mihome.launcher2.settings", ops);
        }
        clearLists();
    }

    /**
     * Visits every folder icon on every screen, including the extra one. It drops the folder's
     * placeholder item and sets the badge from folderUnreadCounts.
     */
    private void refreshFolderMessages() {
        final int screenCount = workspace.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = workspace.getCellLayout(i);
            final int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo)view.getTag();
                if (itemInfo.itemType == 2) {
                    FolderInfo folderInfo = (FolderInfo)itemInfo;
                    folderInfo.removeItem(folderInfo.getPlaceholderItem());
                    folderInfo.notifyDataSetChanged();
                    updateFolderMessage((FolderIcon)view);
                }
            }
        }
    }

    /**
     * Rebuilds each folder on every screen through FolderFactory and recomputes its badge. Both
     * callers empty folderUnreadCounts first, so every badge is cleared.
     */
    private void clearFolderStates() {
        final int screenCount = workspace.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = workspace.getCellLayout(i);
            final int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo)view.getTag();
                if (itemInfo.itemType == 2) {
                    FolderInfo folderInfo = (FolderInfo)itemInfo;
                    FolderFactory.refreshFolder(launcher, folderInfo);
                    folderInfo.notifyDataSetChanged();
                    updateFolderMessage((FolderIcon)view);
                }
            }
        }
    }

    /**
     * Writes the clones' positions; when called from applyToWorkspace these are the restored
     * positions, with ids matching the live items.
     */
    private void saveAllItems() {
        ArrayList ops = new ArrayList();
        for (ItemInfo info : (ArrayList<ItemInfo>)allItems) {
            ops.add(LauncherModel.buildUpdateOperation(info, info.container, info.screenId, info.cellX, info.cellY));
        }
        if (!ops.isEmpty()) {
            LauncherModel.batchUpdateItems(launcher, "com.miui.mihome.launcher2.settings", ops);
        }
    }

    /**
     * Makes the folder a 1x1 desktop item at the next vacant cell; its icon is created against the
     * current cell layout.
     */
    private void addFolderToWorkspace(FolderInfo newFolderInfo) {
        ScreenPosition position = findEmptyCell();
        newFolderInfo.cellX = position.cellX;
        newFolderInfo.cellY = position.cellY;
        newFolderInfo.spanX = 1;
        newFolderInfo.spanY = 1;
        newFolderInfo.container = -100L;
        newFolderInfo.screenId = position.screenId;
        ItemIcon newFolder = launcher.createItemIcon(workspace.getCurrentCellLayout(), newFolderInfo);
        workspace.addInScreen(newFolder, newFolderInfo.screenId, newFolderInfo.cellX, newFolderInfo.cellY, 1, 1, false);
    }

    /**
     * Reuses the existing icon view and only changes its position fields.
     */
    private void moveFolderIcon(FolderIcon folderIcon) {
        ScreenPosition position = findEmptyCell();
        FolderInfo newFolderInfo = (FolderInfo)folderIcon.getTag();
        newFolderInfo.cellX = position.cellX;
        newFolderInfo.cellY = position.cellY;
        newFolderInfo.screenId = position.screenId;
        newFolderInfo.container = -100L;
        workspace.addInScreen(folderIcon, newFolderInfo.screenId, newFolderInfo.cellX, newFolderInfo.cellY, 1, 1, false);
    }

    /**
     * Creates the icon against the layout of the screen that findEmptyCell returned.
     */
    private void addShortcutToWorkspace(ShortcutInfo info) {
        ScreenPosition position = findEmptyCell();
        info.cellX = position.cellX;
        info.cellY = position.cellY;
        info.screenId = position.screenId;
        info.container = -100L;
        ShortcutIcon shortcut = (ShortcutIcon)launcher.createItemIcon(workspace.getCellLayout(workspace.getScreenIndexById(info.screenId)), info);
        workspace.addInScreen(shortcut, info.screenId, info.cellX, info.cellY, 1, 1, false);
    }

    // Returns the first vacant cell after the extra screen, appending a new screen when none is left.
    private ScreenPosition findEmptyCell() {
        final int extraScreen = workspace.getExtraScreenIndex();
        ScreenPosition position = null;
        for (int i = extraScreen + 1; i < workspace.getScreenCount(); ++i) {
            final CellLayout cellLayout = workspace.getCellLayout(i);
            position = cellLayout.findVacantCell();
            if (position != null) {
                position.screenId = workspace.getScreenIdByIndex(i);
                break;
            }
        }
        if (position == null) {
            // The loop found no vacancy, so a new screen is appended and its top-left cell (0,0)
            // is used.
            workspace.insertScreen(workspace.getScreenCount());
            final CellLayout cellLayout = workspace.getCellLayout(workspace.getScreenCount() - 1);
            position = cellLayout.getPosition(0, 0);
            position.screenId = cellLayout.getScreenId();
        }
        return position;
    }

    // Items outside the desktop are looked up among the collected folder and pending items.
    private ShortcutInfo findOriginalItem(ShortcutInfo itemInfo) {
        // Desktop clones resolve through getOriginalInfo. Others are matched by id, first against
        // the live children of catch-all folders and then against the kept apps. With no match it
        // logs a warning and returns null.
        if (itemInfo.container != -100L) {
            for (ShortcutInfo rc : (ArrayList<ShortcutInfo>)workspaceItems) {
                if (rc.id == itemInfo.id) return rc;
            }
            for (ShortcutInfo rc : (ArrayList<ShortcutInfo>)pendingItems) {
                if (rc.id == itemInfo.id) return rc;
            }
        } else {
            itemInfo = itemInfo.getOriginalInfo();
            return itemInfo;
        }
        com.miui.log.Logger.warn(TAG, "Don't find relative itemInfo for " + itemInfo.toString());
        return null;
    }

    /**
     * The key must be a clone stored in folderIconMap; the live FolderInfo comes from the icon's
     * tag.
     */
    private FolderInfo getFolderFromIcon(FolderInfo folderInfo) {
        return (FolderInfo)((FolderIcon)folderIconMap.get(folderInfo)).getTag();
    }

    /**
     * Runs a fetch only when the network is available and the last update is older than the
     * randomised interval. It collects packages with neither a stored category nor a common
     * string, leaving out this app. With none to ask about it only records the update time;
     * otherwise the fetch runs on a new thread.
     */
    public static void checkAndUpdateCategories(Context context) {
        long currentTime = System.currentTimeMillis();
        // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int, and the double factor stretches
        // it: a factor of 0.5 gives 129,600,000 ms, or 36 hours.
        boolean timeOut = currentTime - AppPreferenceStore.getCategoryUpdateTime(context) > (24 * 3600 * 1000) * (1 + randomFactor);
        if (timeOut && CrashReporter.isNetworkAvailable(context)) {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> apps = Utilities.queryIntentActivitiesExcludingSelf(context, mainIntent, 0, true);
            LauncherModel.addSpecialComponents(context, apps);
            ArrayList packages = new ArrayList<String>();
            for (ResolveInfo resolveInfo : apps) {
                String packageName = resolveInfo.activityInfo.packageName;
                String category = AppPreferenceStore.getCategoryName(context, packageName);
                String commonString = AppPreferenceStore.getCommonString(context, resolveInfo.activityInfo.name);
                if (category == null && commonString == null && !packageName.equals(context.getPackageName())) {
                    packages.add(packageName);
                }
            }
            if (packages.isEmpty()) {
                com.miui.log.Logger.info(TAG, "saveLastAppCategoryUpdateDate!");
                AppPreferenceStore.updateCategoryTime(context);
                return;
            }
            new Thread(new CategoryFetchTask(packages, context)).start();
        }
    }

    /**
     * Starts a one-package fetch on a new thread; nothing happens while offline.
     */
    public static void fetchCategoryForPackage(Context context, String packageName) {
        if (CrashReporter.isNetworkAvailable(context)) {
            ArrayList packages = new ArrayList<String>(1);
            packages.add(packageName);
            new Thread(new SingleCategoryFetchTask(context, packages)).start();
        }
    }

    /**
     * Performs the network call on the calling thread. Each package is sent as a repeated nameList
     * parameter, and the reply is read as a JSON object mapping package names to categories. Each
     * non-empty value is stored in the category preferences. Returns true on success, false on a
     * network or JSON failure.
     */
    static boolean fetchCategoryList(Context context, List packages) {
        final List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(packages.size());
        for (String str : (List<String>)packages) {
            parameters.add(new BasicNameValuePair("nameList", str));
        }
        try {
            String str2 = ActiveTracker.httpGet(Uri.parse(categoryListUrl), parameters, context);
            // A null body counts as success and stores nothing.
            if (str2 == null) return true;
            try {
                final JSONObject jsonObject = new JSONObject(str2);
                final Iterator keys = jsonObject.keys();
                final SharedPreferences.Editor edit = AppPreferenceStore.getCategoryPrefs(context).edit();
                while (keys.hasNext()) {
                    final String s = (String)keys.next();
                    // Values of any JSON type are stored as their text form; empty ones are
                    // skipped, so any stored value for that package stays unchanged.
                    final String obj = jsonObject.get(s).toString();
                    if (!obj.isEmpty()) {
                        edit.putString(s, obj);
                    }
                }
                edit.commit();
                com.miui.log.Logger.info(TAG, "get app category info success!");
                return true;
            } catch (JSONException e2) {
                com.miui.log.Logger.warn(TAG, "the json format is not expected, the exception message is " + e2.getMessage());
                return false;
            }
        } catch (IOException e) {
            com.miui.log.Logger.warn(TAG, "doGet failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Looks the count up by the folder id narrowed to int; a missing count or zero clears the
     * message.
     */
    private void updateFolderMessage(FolderIcon folderIcon) {
        FolderInfo info = (FolderInfo)folderIcon.getTag();
        Integer unread = (Integer)folderUnreadCounts.get((int)(info.id));

        if (unread == null || unread == 0) {
            folderIcon.setMessage(null);
        } else {
            folderIcon.setMessage(unread.toString());
        }
    }

    /**
     * Ranks the live desktop shortcuts and catch-all children with LaunchCountComparator. It first
     * takes class names launched at least 10 times, then tops up with priority packages matched by
     * package or class name. For example, 5 frequent apps leave room for up to 3 priority apps.
     */
    private void pickCategoryPackages() {
        ArrayList items = collectLauncherItems();
        Collections.sort(items, new LaunchCountComparator(this));
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>)items) {
            if (info.launchCount >= 10 &&
                    info.getClassName() != null) {
                categoryPackages.add(info.getClassName());
            }
            // Checked after each add, so the list never exceeds maxCategories.
            if (categoryPackages.size() >= maxCategories) break;
        }
        if (categoryPackages.size() < maxCategories) {
            for (ShortcutInfo info : (ArrayList<ShortcutInfo>)items) {
                if (!categoryPackages.contains(info.getClassName()) && (LauncherModel.priorityPackages.contains(info.getPackageName()) || LauncherModel.priorityPackages.contains(info.getClassName()))) {
                    categoryPackages.add(info.getClassName());
                }
                if (categoryPackages.size() >= maxCategories) break;
            }
        }
    }

    /**
     * Gathers live non-system, non-locked desktop shortcuts plus the children of folders titled
     * with the catch-all name only; the local list shadows the field of the same name.
     */
    private ArrayList collectLauncherItems() {
        final int extraScreen = workspace.getExtraScreenIndex();
        final int screenCount = workspace.getScreenCount();
        final ArrayList allItems = new ArrayList();
        for (int i = 0; i < screenCount; ++i) {
            if (i != extraScreen) {
                final CellLayout cellLayout = workspace.getCellLayout(i);
                final int childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    final View view = cellLayout.getChildAt(j);
                    final ItemInfo itemInfo = (ItemInfo)view.getTag();
                    if (itemInfo.itemType == 0 || itemInfo.itemType == 1) {
                            if (!itemInfo.isSystemItem() && !itemInfo.isLockedItem()) {
                                allItems.add(itemInfo);
                            }
                    } else if (itemInfo.itemType == 2) {
                        final FolderInfo folderInfo = (FolderInfo)itemInfo;
                        if (folderInfo.title.equals(otherAppsTitle)) {
                            for (int k = 0; k < folderInfo.count(); ++k) {
                                allItems.add(folderInfo.getItemAt(k));
                            }
                        }
                    }
                }
            }
        }
        return allItems;
    }

    /**
     * Returns -1 when nothing was left in place. Otherwise it takes the row-major cell index of
     * the last sorted entry and returns that entry's screenId, plus 1 from index 15 up. With 4
     * columns, cell (2,3) gives 14 and the same id, while (3,3) gives 15 and screenId + 1.
     */
    public long getInsertPosition() {
        long itemId = -1;
        if (otherItems.size() > 0) {
            ItemInfo info = (ItemInfo)otherItems.get(otherItems.size() - 1);
            int cellIndex = info.cellX + info.cellY * ScreenLayoutConfig.getCellCountX();

            itemId = cellIndex < 15 ?
                    info.screenId : info.screenId + 1;
        }

        return itemId;
    }
}
