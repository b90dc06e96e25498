/*
 * Menu entry for the add-item adapter, holding text resolved from resources, an optional icon and
 * its position; all fields are final.
 */
package com.android.launcher2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ShortcutMenuItem {
    final AddItemAdapter adapter;
	public final CharSequence text;
    public final Drawable icon;
    public final int position;

    public ShortcutMenuItem(AddItemAdapter adapter,
    		Resources resources, int textResourceId, int iconResourceId, int position) {
    	this.adapter = adapter;
        text = resources.getString(textResourceId);
        // An icon resource id of -1 means the entry has no icon, so icon stays null.
        if (iconResourceId != -1) {
            icon = resources.getDrawable(iconResourceId);
        } else {
            icon = null;
        }
        this.position = position;
    }
}
