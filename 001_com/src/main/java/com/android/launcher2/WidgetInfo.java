/*
 * Shortcut info for a gadget widget. Loading also reads a shortcutId extra from the intent, which
 * is -1 when absent, and the icon is looked up in the icon cache by the gadget class name for that
 * id.
 */
package com.android.launcher2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher2.shortcut.ShortcutUtils;

public class WidgetInfo extends ShortcutInfo {
    public int presetId;
    public int shortcutId;

    @Override
    public void load(Cursor cursor) {
        super.load(cursor);
        shortcutId = intent.getIntExtra("shortcutId", -1);
    }

    @Override
    public Drawable loadIcon(Context context, IconCache2 cache) {
        // iconDrawable keeps the icon held before the lookup, so a null cache result leaves mIcon
        // as it was.
        Drawable iconDrawable = mIcon;
        if (mIcon == null) {
            mIcon = cache.getIconWithFallback(ShortcutUtils.getGadgetClassName(shortcutId), intent, itemType, id);
        }
        if (mIcon == null) {
            mIcon = iconDrawable;
        }
        // the bitmap is taken from the icon held after this call
        if (mIcon instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) mIcon).getBitmap();
        }
        return mIcon;
    }
}
