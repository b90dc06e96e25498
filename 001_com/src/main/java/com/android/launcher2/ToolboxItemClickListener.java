/*
 * On a toolbox item click, adds that item's shortcut to the workspace and dismisses the toolbox.
 */
package com.android.launcher2;

import android.view.View;
import android.widget.AdapterView;

class ToolboxItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ToolboxView toolbox;

    ToolboxItemClickListener(ToolboxView toolboxview)
    {
        toolbox = toolboxview;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ShortcutInfo shortcutinfo = (ShortcutInfo)view.getTag();
        // The view's tag is replaced with a clone, so the shortcut handed to the workspace is no
        // longer shared with the toolbox entry.
        view.setTag(shortcutinfo.clone());
        if(shortcutinfo != null)
        {
            toolbox.launcher.getWorkspace().addItem(shortcutinfo);
            ToolboxView.dismiss();
        }
    }
}
