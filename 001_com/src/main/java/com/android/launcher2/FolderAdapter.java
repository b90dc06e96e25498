/*
 * ArrayAdapter over a FolderInfo's contents that shows the items in the order set by
 * CellXComparator rather than in list order. rebuildOrder sorts the items into visibleOrder, which
 * maps each visible position to a list index, and renumbers cellX to 0..n-1. getItem reads through
 * that map, so each change to the contents must be followed by notifyDataSetChanged, which
 * rebuilds the order and then refreshes the launcher and the folder view. reorderItem rewrites
 * cellX values for a drag, and addItem and addAll keep the model's sentinel item last when it is
 * there. getView reads selectedItems and pendingAnimations to dim selected icons and to hand new
 * icons to running drop animations.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.miui.home.util.DeviceFeatures;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

public class FolderAdapter extends ArrayAdapter {
    /**
     * Shared by all instances and used as the TreeMap ordering in rebuildOrder.
     */
    private static CellXComparator orderComparator;
    private final Launcher launcher;
    /**
     * Item being dragged, assigned by the caller; reorderItem treats it as the item being moved.
     */
    ShortcutInfo dragItem;
    private FolderInfo model;
    /**
     * Integer list indices in display order: element i is the contents position of the item shown
     * at position i.
     */
    private Object[] visibleOrder;
    /**
     * ShortcutInfo items that move together with the drag; getView dims them and removeSelected
     * deletes them.
     */
    HashSet selectedItems;
    /**
     * Maps an item to its DragView; when getView builds an icon for an item whose DragView is
     * still animating, that icon becomes the animation's drop target.
     */
    HashMap pendingAnimations;

    static
    {
        orderComparator = new CellXComparator();
    }

    public FolderAdapter(Context context, FolderInfo folderInfo)
    {
        // Built on the folder's own contents, the same collection that rebuildOrder iterates to
        // number list positions.
        super(context, 0, folderInfo.contents);
        selectedItems = new HashSet();
        pendingAnimations = new HashMap();
        model = folderInfo;
        launcher = ((LauncherApplication)context.getApplicationContext()).getLauncher();
        // visibleOrder is null until this runs, and getItem depends on it.
        rebuildOrder();
    }

    /**
     * Goes through addItem so the sentinel stays last; the argument must be a ShortcutInfo or the
     * cast fails.
     */
    public void add(Object item)
    {
        addItem((ShortcutInfo)item);
    }

    public FolderInfo getModel()
    {
        return model;
    }

    public void notifyDataSetChanged()
    {
        // The order is rebuilt before the base notification so that views requested afterwards
        // read the new positions.
        rebuildOrder();
        super.notifyDataSetChanged();
        launcher.refreshFolder(model);
        model.notifyFolderView();
    }

    public ShortcutInfo getItem(int i)
    {
        // i is a display position and is translated to a contents index through visibleOrder.
        return (ShortcutInfo)super.getItem((Integer)visibleOrder[i]);
    }

    public long getItemId(int i)
    {
        return getItem(i).id;
    }

    /**
     * Moves dragItem and the selected items to the slot of target, or to the last slot when
     * target is null, by rewriting cellX values. Example: 5 items, dragItem at 1, target at 3,
     * one selected: positions 1..3 are touched, the selected item's cellX goes up by 2 and the
     * other two go down by 1.
     */
    public void reorderItem(ShortcutInfo target)
    {
        // Dropping an item onto itself changes nothing and skips the refresh.
        if(dragItem != target)
        {
            int targetIndex = -1;
            int dragIndex = -1;
            // First pass renumbers cellX to the current display positions and finds the indices of
            // dragItem and target.
            for(int k = 0; k < getModelCount(); k++)
            {
                ShortcutInfo item = getItem(k);
                item.cellX = k;
                if(item == dragItem)
                    dragIndex = k;
                if(item == target)
                    targetIndex = k;
            }

            int destination;
            if(target == null)
                destination = getModelCount() - 1;
            else
                destination = targetIndex;
            int selectedCount = selectedItems.size();
            int first = Math.min(destination, dragIndex);
            // End of the touched range, extended to cover the selected block at either end and
            // capped at the last position.
            int last = Math.min(Math.max(destination + selectedCount - 1, selectedCount + dragIndex - 1), getModelCount() - 1);
            int distance = Math.abs(destination - dragIndex);
            boolean targetFirst;
            // targetFirst is true when the move goes toward the start. Example: dragItem at 3,
            // target at 1, one selected item: the range is 1..3, the two unselected items there
            // get cellX + 1 and the selected one gets cellX - 2.
            if(first == destination)
                targetFirst = true;
            else
                targetFirst = false;
            for(int position = first; position <= last; position++)
            {
                ShortcutInfo shifted = getItem(position);
                if(!targetFirst)
                {
                    if(!selectedItems.contains(shifted))
                        shifted.cellX -= selectedCount;
                    else
                        shifted.cellX += distance;
                } else
                if(!selectedItems.contains(shifted))
                    shifted.cellX += selectedCount;
                else
                    shifted.cellX -= distance;
            }

            // The sentinel position is updated from the new cellX values before
            // notifyDataSetChanged re-sorts.
            model.updateSentinelPosition();
            notifyDataSetChanged();
        }
    }

    public void saveOrder()
    {
        // Writes the folder's items through LauncherModel; reorderItem does not call this, so a
        // new order is stored only when a caller does.
        LauncherModel.saveFolderItems(getContext(), model);
    }

    // Sorts the model's items and remembers, for each visible position, the item's index in the model list.
    private void rebuildOrder()
    {
        TreeMap sorted;
        int modelIndex;
        Iterator iterator;
        // Each item maps to its position in contents, so the sorted values become the
        // display-to-list index map.
        sorted = new TreeMap(orderComparator);
        modelIndex = 0;
        iterator = model.contents.iterator();
        while(iterator.hasNext())
        {
            ShortcutInfo item = (ShortcutInfo)iterator.next();
            sorted.put(item, Integer.valueOf(modelIndex));
            modelIndex++;
        }
        visibleOrder = sorted.values().toArray();
        // Renumbers cellX to 0..n-1 so gaps left by removals or moves are closed.
        updateIndices();
    }

    private void updateIndices()
    {
        int count = getCount();
        for(int j = 0; j < count; j++)
            getItem(j).cellX = j;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShortcutIcon icon;
        ShortcutInfo item = getItem(position);
        icon = launcher.createShortcutIcon(parent, item);
        // The item being dragged inside the open folder keeps its slot but its icon is hidden.
        if(item == launcher.getFolderCling().getFolder().getDraggedItem())
            icon.setVisibility(View.INVISIBLE);
        if(selectedItems.contains(item))
        {
            // Selected items are drawn at 20% alpha; when isHoneycombOrLater is false their
            // visibility is toggled as well.
            icon.setAlpha(0.2F);
            if(!DeviceFeatures.isHoneycombOrLater())
                icon.setVisibility(View.INVISIBLE);
        } else
        {
            icon.setAlpha(1.0F);
            if(!DeviceFeatures.isHoneycombOrLater())
                icon.setVisibility(View.VISIBLE);
        }
        if(pendingAnimations.containsKey(item))
        {
            DragView pendingDrag = (DragView)pendingAnimations.get(item);
            if(pendingDrag.isAnimating())
                pendingDrag.setDropTarget(icon);
        }
        return icon;
    }

    public void removeSelected()
    {
        if(selectedItems.size() != 0)
        {
            // Notifications are held so each remove does not rebuild the order; a single
            // notifyDataSetChanged follows the loop.
            setNotifyOnChange(false);
            for(Iterator iterator = selectedItems.iterator(); iterator.hasNext(); remove((ShortcutInfo)iterator.next()));
            notifyDataSetChanged();
            selectedItems.clear();
        }
    }

    public void addItem(ShortcutInfo appinfo)
    {
        // With a trailing sentinel, it is taken out, the new item appended, the sentinel position
        // updated and the sentinel appended again, so it stays at the end.
        if(model.hasSentinelLast())
        {
            ShortcutInfo appinfo1 = model.getSentinelItem();
            remove(appinfo1);
            super.add(appinfo);
            model.updateSentinelPosition();
            super.add(appinfo1);
        } else
        {
            super.add(appinfo);
        }
    }

    public void addAll(Collection collection)
    {
        if(model.hasSentinelLast())
        {
            ShortcutInfo appinfo = model.getSentinelItem();
            remove(appinfo);
            addAllInternal(collection);
            model.updateSentinelPosition();
            super.add(appinfo);
        } else
        {
            addAllInternal(collection);
        }
    }

    private void addAllInternal(Collection collection)
    {
        // ArrayAdapter.addAll is used when isHoneycombOrLater is true; otherwise items are added
        // one at a time with notifications held and a single notification at the end.
        if(DeviceFeatures.isHoneycombOrLater())
        {
            super.addAll(collection);
        } else
        {
            setNotifyOnChange(false);
            for(Iterator iterator = collection.iterator(); iterator.hasNext(); super.add((ShortcutInfo)iterator.next()));
            notifyDataSetChanged();
        }
    }

    public int getModelCount()
    {
        // Counted from the FolderInfo rather than the adapter; reorderItem uses this count for its
        // loop and range bounds.
        return model.count();
    }

}
