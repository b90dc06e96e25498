/*
 * Dialog click handler that re-applies a theme using the activity, theme path and two flag sets
 * captured at construction. The button index is ignored, so every button it is attached to does
 * the same thing.
 */
package com.android.thememanager.apply;

import android.app.Activity;
import android.content.DialogInterface;

final class ApplyClickListener
        implements DialogInterface.OnClickListener
{

    ApplyClickListener(Activity activity, String s, long l, long l1)
    {
        context = activity;
        themePath = s;
        resourceFlags = l;
        extraFlags = l1;
    }

    /**
     * Worked example: resource flags 0x13 become 0x03, and all other bits are kept. The trailing
     * argument to applyTheme is always null.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Apply again with the 0x10 flag cleared in both flag sets
        ThemeCommands.applyTheme(context, themePath, resourceFlags & -17L, extraFlags & -17L, null);
    }

    final Activity context;
    final long extraFlags;
    final long resourceFlags;
    final String themePath;
}
