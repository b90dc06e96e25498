/*
 * Inflates a number of shortcut icons ahead of use, styles each one for the given container and
 * adds it to the matching icon pool. The shortcut pool lock is held for the whole loop.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.LayoutInflater;

import com.miui.mihome2.R;

final class IconLoadTask2
        implements Runnable {
    final int count;
    final Context context;
    final long container;

    IconLoadTask2(int param, Context context1, long l) {
        count = param;
        context = context1;
        container = l;
    }

    @Override
    public void run() {
        synchronized(IconRecycler.shortcutPoolLock) {
            for (int i = 0; i< count; i++) {
                ShortcutIcon shortcuticon = (ShortcutIcon)LayoutInflater.from(context).inflate(R.layout.application, null, false);
                shortcuticon.applyStyle(context, container);
                // A container above 0 goes to the by-id pool and exactly -100 to the workspace
                // pool. Every other value of 0 or less, including 0, goes to the hotseat pool.
                if(container <= 0L) {
                    if (container == -100L) {
                        IconRecycler.shortcutPoolWorkspace.add(shortcuticon);
                    } else {
                        IconRecycler.shortcutPoolHotseat.add(shortcuticon);
                    }
                } else {
                    IconRecycler.shortcutPoolById.add(shortcuticon);
                }
            }
        }
    }
}
