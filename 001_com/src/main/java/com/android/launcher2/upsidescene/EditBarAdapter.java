/*
 * Supplies the rows of an edit bar list: one or two fixed header rows, then one row per gadget,
 * then one row per app widget provider. Positions are split by headerCount and gadgetEnd, computed
 * once in the constructor, so getCount, getItem and getView agree on which range a position falls
 * in. Each row gets a click listener bound to this adapter and, for content rows, to the item it
 * shows.
 */
package com.android.launcher2.upsidescene;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.gadget.GadgetInfo;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

class EditBarAdapter extends BaseAdapter {
    List gadgets;

    List widgetInfos;

    /**
     * Number of fixed rows before the gadgets: 1 for the empty row, plus 1 when an app-choosing
     * row is requested.
     */
    int headerCount;

    /**
     * First position past the gadgets; with two headers and three gadgets it is 5, so positions 2
     * to 4 are gadgets and 5 onward are widgets.
     */
    int gadgetEnd;

    final SceneGridView owner;

    public EditBarAdapter(SceneGridView owner, List gadgets, List widgetInfos,
            boolean hasChooseApps) {
        this.owner = owner;
        // Null lists become empty ones so size() and the index math below work without null
        // checks.
        this.gadgets = gadgets == null ? new ArrayList() : gadgets;
        this.widgetInfos = widgetInfos == null ? new ArrayList() : widgetInfos;
        headerCount = 1;
        if (hasChooseApps) {
            headerCount += 1;
        }
        gadgetEnd = headerCount + this.gadgets.size();
    }

    public int getCount() {
        return gadgetEnd + widgetInfos.size();
    }

    public Object getItem(int position) {
        if (position < headerCount) {
            // Header rows carry no data item.
            return null;
        } else {
            return position < gadgetEnd ? gadgets.get(position - headerCount) : widgetInfos
                    .get(position - gadgetEnd);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only when none is given is a new one inflated.
        ViewGroup item = (ViewGroup) convertView;
        if (item == null) {
            item = (ViewGroup) LayoutInflater.from(owner.mContext).inflate(
                    R.layout.upside_edit_bar_item, null);
        }
        TextView txtTitle = (TextView) item.findViewById(R.id.txtName);
        TextView txtSpan = (TextView) item.findViewById(R.id.txtSize);
        ImageView imgPreview = (ImageView) item.findViewById(R.id.imgPreview);
        PackageManager pm = owner.mContext.getPackageManager();
        // Position 0 is always the empty header.
        if (position == 0) {
            txtTitle.setText(R.string.upside_edit_bar_empty);
            txtSpan.setText("");
            imgPreview.setImageResource(R.drawable.upside_edit_nothing_icon);
            item.setOnClickListener(new SceneSwitchClickListener(this));
        } else if (position < headerCount && position == 1) {
            txtTitle.setText(R.string.upside_edit_bar_select_app);
            txtSpan.setText("1X1");
            imgPreview.setImageResource(R.drawable.upside_edit_app_icon);
            item.setOnClickListener(new SceneMenuClickListener(this));
        } else if (position < gadgetEnd) {
            GadgetInfo widget = (GadgetInfo) gadgets.get(position - headerCount);
            txtTitle.setText(widget.gadgetSpan);
            // The span text shows the owner's columns and rows, not a size taken from the gadget.
            txtSpan.setText(owner.columns + "X" + owner.rows);
            imgPreview.setImageResource(widget.mIconId);
            item.setOnClickListener(new GadgetClickListener(this, widget));
        } else {
            AppWidgetProviderInfo widget = (AppWidgetProviderInfo) widgetInfos.get(position
                    - gadgetEnd);
            txtTitle.setText(widget.label);
            txtSpan.setText(owner.columns + "X" + owner.rows);
            // Prefers the provider's preview image and falls back to its icon when the preview
            // yields no drawable.
            Drawable drawable = pm.getDrawable(widget.provider.getPackageName(),
                    widget.previewImage, null);
            if (drawable == null) {
                drawable = pm.getDrawable(widget.provider.getPackageName(), widget.icon, null);
            }
            imgPreview.setImageDrawable(drawable);
            item.setOnClickListener(new AppWidgetClickListener(this, widget));
        }
        return item;
    }
}
