/*
 * Renders each row of AppPicker's list, reading entries from the picker's activityList and loading
 * icons and labels through the picker's PackageManager. A null entry, the trailing default choice,
 * shows no icon and the app_picker_default string.
 */
package com.miui.home.main;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.List;

class AppPickerAdapter extends ArrayAdapter {
    final AppPicker picker;
    private LayoutInflater mInflater;

    public AppPickerAdapter(AppPicker picker, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.picker = picker;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; otherwise it inflates app_list_item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_list_item, parent, false);
        }
        ResolveInfo info = (ResolveInfo) picker.activityList.get(position);

        ImageView iconView = (ImageView) convertView.findViewById(R.id.app_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.app_name);
        // Setting a null drawable for the default entry matters for recycled rows, which would
        // otherwise keep the previous app's icon.
        Drawable drawable = info == null ? null : info.loadIcon(picker.mPackageManager);

        iconView.setImageDrawable(drawable);
        if (info != null) {
            nameView.setText(info.loadLabel(picker.mPackageManager));
        } else {
            nameView.setText(R.string.app_picker_default);
        }

        return convertView;
    }
}
