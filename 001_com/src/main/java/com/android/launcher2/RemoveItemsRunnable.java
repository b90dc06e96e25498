/*
 * When run, walks the given list in order and calls remove on each entry's folder field. Every
 * entry must be a ScreenItemInfo with a non-null folder, or the cast or the call fails partway
 * through.
 */
package com.android.launcher2;

import java.util.Iterator;
import java.util.List;

class RemoveItemsRunnable
    implements Runnable
{

    final MultiSelectContainerView container;
    final List items;

    RemoveItemsRunnable(MultiSelectContainerView view, List list)
    {
        super();
        container = view;
        items = list;
    }

    public void run()
    {
        for(Iterator iterator = items.iterator(); iterator.hasNext();) {
            ScreenItemInfo screenItemInfo = (ScreenItemInfo)iterator.next();
            screenItemInfo.folder.remove();
        }
    }
}
