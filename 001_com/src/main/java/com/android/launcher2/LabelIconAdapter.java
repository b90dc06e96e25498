/*
 * Adapter over two parallel lists of resource ids: label string ids and icon drawable ids. Each
 * getView builds a new vertical layout with the icon above a single-line, centred label, and
 * convertView is never reused. The count comes from the icon list while getItem reads the label
 * list, so the label list must be at least as long as the icon list.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.List;

public class LabelIconAdapter extends BaseAdapter
{

    private List icons;
    private Context mContext;
    private List labels;

    public LabelIconAdapter(Context context, List labelList, List iconList)
    {
        mContext = context;
        labels = labelList;
        icons = iconList;
    }

    public int getCount()
    {
        return icons.size();
    }

    public Object getItem(int position)
    {
        return labels.get(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(mContext);
        // The icon, added first, sits above the label.
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label entry is an Integer used as a string resource id through setText(int), not
        // shown as a number.
        text.setText(((Integer)labels.get(position)).intValue());
        text.setTextColor(mContext.getResources().getColor(R.color.v5_menu_preference_list_color_light));
        text.setSingleLine();
        // The label's view id equals its row position.
        text.setId(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(((Integer)icons.get(position)).intValue());
        layout.addView(imageView);
        layout.addView(text);
        return layout;
    }
}
