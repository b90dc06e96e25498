/*
 * Supplies toolbox shortcut icons, one per id in ShortcutUtils.mSids. Each item uses its shortcut
 * id as its item id and has no item object. getView builds a ShortcutInfo for the id, decodes its
 * icon resource, scales it and wraps it as the shortcut's drawable. It then gets the view through
 * ShortcutIcon.obtain and restyles the title.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher2.shortcut.ShortcutUtils;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;

class ToolboxAdapter extends BaseAdapter {
    final ToolboxView toolboxView;

    ToolboxAdapter(ToolboxView toolboxView) {
        this.toolboxView = toolboxView;
    }

    public int getCount() {
        return ShortcutUtils.mSids.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return ShortcutUtils.mSids[position];
    }

    /**
     * Icon, title colour and layout are set on a new view built for every position; a recycled
     * convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutInfo shortcut = ShortcutUtils.createShortcutInfo(ShortcutUtils.mSids[position], this.toolboxView.mLauncher);
        // The decoded bitmap is scaled before it is set, so every toolbox icon takes the scaler's
        // icon size whatever the resource's own size.
        Bitmap icon = BitmapScaler.scaleToIcon(BitmapFactory.decodeResource(this.toolboxView.getContext().getResources(), shortcut.mIconId));
        shortcut.setIcon(new BitmapDrawable(this.toolboxView.getResources(), icon));
        convertView = ShortcutIcon.obtain(R.layout.application, this.toolboxView.mLauncher, parent, shortcut);
        convertView.setVisibility(View.VISIBLE);
        TextView title = (TextView) convertView.findViewById(R.id.icon_title);
        // A zero radius gives the title no shadow.
        title.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.toolbox_icon_title_shadow);
        title.setTextColor(-16777216);
        return convertView;
    }
}
