package com.android.thememanager.view;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.List;

class ThirdAppAdapter extends ArrayAdapter
{

    public ThirdAppAdapter(ThirdAppPicker picker, Context context, int i, List list)
    {
        super(context, i, list);
        this.picker = picker;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView = view;
        if (view == null)
        {
            itemView = mInflater.inflate(R.layout.app_list_item, viewgroup, false);
        }
        ResolveInfo resolveinfo = (ResolveInfo)picker.appList.get(i);
        ImageView imageview = (ImageView)itemView.findViewById(R.id.app_icon);
        TextView textview = (TextView)itemView.findViewById(R.id.app_name);
        imageview.setImageDrawable(resolveinfo == null ? null : resolveinfo.loadIcon(picker.mPackageManager));
        if (resolveinfo != null)
        {
            textview.setText(resolveinfo.loadLabel(picker.mPackageManager));
        } else
        {
            textview.setText(R.string.theme_description_title_default);
        }
        return itemView;
    }

    private LayoutInflater mInflater;
    final ThirdAppPicker picker;
}
