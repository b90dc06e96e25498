/*
 * Folder record holding an ordered list of ShortcutInfo items. An optional sentinel item is kept
 * as the last entry. count() and addItem treat a trailing sentinel as not being content, and
 * updateSentinelPosition keeps its cellX past every real item. Changes reach the UI through
 * notifyDataSetChanged, which goes to the adapter once one exists and to the folder view's onShow
 * otherwise. The title is read from cursor column 2 and written under the "title" key.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FolderInfo extends ItemInfo
{

    private static String TAG = "MiHomeLog-FolderInfo";
    private FolderAdapter adapter;
    /**
     * May end with the sentinel; count(), addItem and hasSentinelLast rely on it being last when
     * present.
     */
    ArrayList contents;
    public Lifecycle folderView = null;
    private FolderIcon folderIcon;
    /**
     * FolderIconBinder stops binding icons once this is false.
     */
    boolean isOpen;
    public ShortcutInfo sentinel;
    public CharSequence title;

    public FolderInfo()
    {
        adapter = null;
        sentinel = null;
        contents = new ArrayList();
        itemType = 2;
    }

    public FolderInfo(Cursor cursor)
    {
        adapter = null;
        sentinel = null;
        contents = new ArrayList();
        load(cursor);
    }

    public void load(Cursor cursor)
    {
        super.load(cursor);
        // The caller's cursor must hold the title at column index 2.
        title = cursor.getString(2);
    }

    public void addItem(ShortcutInfo shortcutInfo)
    {
        // Keep the sentinel item at the end of the list.
        if(hasSentinelLast())
            contents.add(count(), shortcutInfo);
        else
            contents.add(shortcutInfo);
        // Example: real items at cellX 0, 1 and 3 give count 3 and max 3, so the sentinel gets
        // max(3, 4) = 4.
        updateSentinelPosition();
    }

    public void addItemAt(ShortcutInfo shortcutInfo, boolean position)
    {
        // When position is true, the item goes one past the highest real cellX (max 3 gives 4);
        // otherwise its cellX is kept. container is set to this folder's id after insertion.
        if(position)
            shortcutInfo.cellX = 1 + maxItemPosition();
        addItem(shortcutInfo);
        shortcutInfo.container = id;
    }

    public boolean containsItem(ShortcutInfo shortcutInfo)
    {
        if(contents == null)
            return false;
        return contents.contains(shortcutInfo);
    }

    public void updateSentinelPosition()
    {
        if(sentinel != null)
            sentinel.cellX = Math.max(count(), 1 + maxItemPosition());
    }

    /**
     * Returns 0 for an empty folder as well as for one item at cellX 0, so both place the next
     * item at 1.
     */
    private int maxItemPosition()
    {
        int max = 0;
        Iterator iterator = contents.iterator();
        while(iterator.hasNext()) {
            ShortcutInfo shortcutInfo = (ShortcutInfo)iterator.next();
            if(shortcutInfo != sentinel && max <= shortcutInfo.cellX) {
                max = shortcutInfo.cellX;
            }
        }
        return max;
    }

    public ShortcutInfo getSentinelItem() {
        return sentinel;
    }

    public void setSentinelItem(ShortcutInfo info) {
        sentinel = info;
    }

    public boolean hasSentinelLast() {
        if(contents.size() > 0) {
            ShortcutInfo last = (ShortcutInfo)contents.get(-1 + contents.size());
            // With no sentinel set, equals(null) is false by contract, so this returns false.
            if(last.equals(sentinel)) {
                return true;
            }
        }
        return false;
    }

    public void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }

    public void removeItem(ShortcutInfo info) {
        // Unlike removeItems, this neither notifies listeners nor moves the sentinel.
        contents.remove(info);
    }

    void notifyDataSetChanged()
    {
        // Once an adapter exists, the folder view is no longer notified directly from here.
        if(adapter != null)
            adapter.notifyDataSetChanged();
        else
            notifyFolderView();
    }

    void notifyFolderView()
    {
        if(folderView != null)
            folderView.onShow();
    }

    int count()
    {
        // Example: 5 entries ending in the sentinel count as 4.
        if(hasSentinelLast())
            return -1 + contents.size();
        else
            return contents.size();
    }

    public FolderAdapter getAdapter(Context context) {
        // Created on first call with that call's context; later contexts are ignored.
        if(adapter == null)
            adapter = new FolderAdapter(context, this);
        return adapter;
    }

    public void setTitleAndPersist(CharSequence charSequence, Context context)
    {
        title = charSequence;
        if(folderView != null)
            folderView.setTitle(charSequence);
        // With id -1 the new title reaches only the object and its view, not the database.
        if(id != -1L)
            LauncherModel.updateItemInDatabase(context, this);
    }

    public void writeToValues(ContentValues v)
    {
        super.writeToValues(v);
        // title must be non-null here, or toString throws.
        v.put("title", title.toString());
    }

    public void removeMatchingItems(ArrayList resolveInfos, Launcher launcher)
    {
        // Scans only the first count() entries, so a trailing sentinel is never checked. Only
        // items with a package and a MAIN intent, or preset apps with a VIEW intent, are matched
        // against each ResolveInfoItem. An item matching several entries is added more than once,
        // which removeAll tolerates.
        ArrayList removed = new ArrayList(1);
        int itemCount = count();
        for(int j = 0; j < itemCount; j++) {
            ShortcutInfo shortcut = (ShortcutInfo)contents.get(j);
            String packageName = shortcut.getPackageName();
            Intent intent = shortcut.intent;
            if(packageName != null && (Intent.ACTION_MAIN.equals(intent.getAction()) || shortcut.isPresetApp() && Intent.ACTION_VIEW.equals(intent.getAction()))) {
                Iterator iterator = resolveInfos.iterator();
                while(iterator.hasNext()) {
                    ResolveInfoItem resolveInfo = (ResolveInfoItem)iterator.next();
                    if(Launcher.shouldRemoveItem(launcher,
                            resolveInfo, shortcut))
                        removed.add(shortcut);
                }
            }
        }

        // Listeners are notified only when something was removed.
        if(!removed.isEmpty())
        {
            contents.removeAll(removed);
            notifyDataSetChanged();
        }
    }

    public ItemInfo clone()
    {
        FolderInfo copy = (FolderInfo)super.clone();
        // The copy gets an empty list of its own instead of sharing this folder's contents.
        copy.contents = new ArrayList();
        return copy;
    }

    public void clearItems()
    {
        contents.clear();
    }

    public void resetItems()
    {
        clearItems();
        // Leaves the sentinel, if any, as the only entry.
        if(sentinel != null)
            contents.add(sentinel);
    }

    public ShortcutInfo getItem(int i)
    {
        return (ShortcutInfo)contents.get(i);
    }

    public void removeItems(Collection collection)
    {
        contents.removeAll(collection);
        notifyDataSetChanged();
    }

    public void setIconVisibility(int visibility)
    {
        // Changes only the sentinel's icon; a missing sentinel or icon leaves everything as is.
        ShortcutInfo sentinelItem = getSentinelItem();
        if(sentinelItem != null) {
            ShortcutIcon icon = sentinelItem.getShortcutIcon();
            if(icon != null) {
                icon.setVisibility(visibility);
            }
        }
    }

    public String toString()
    {
        return (new StringBuilder()).append("FolderInfo(title=").append(title).append(", id = ").append(id).append(")").toString();
    }
}
