/*
 * Grid adapter for picking apps in FolderAppsSelectView. Each cell shows a ShortcutInfo's title
 * with its icon above it. Selected cells get a highlight background and a selector mark. Before
 * Honeycomb, selection lives in selectView.checkedState, indexed by position and toggled here on
 * click. On Honeycomb or later it is read from appsGrid.isItemChecked, which the grid owns. Every
 * click repaints that cell and then calls updateTitle.
 */
package com.android.launcher2;

import android.view.Gravity;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

class FolderAppsAdapter extends BaseAdapter
    implements AdapterView.OnItemClickListener
{

    final FolderAppsSelectView selectView;
    /**
     * Entries must be ShortcutInfo. Before Honeycomb, checkedState must have at least as many
     * slots as this list.
     */
    List items;

    public FolderAppsAdapter(FolderAppsSelectView folderAppsSelectView, List list)
    {
        super();
        selectView = folderAppsSelectView;
        items = list;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        // Ids are list positions, so they change if the list is reordered.
        return (long)i;
    }

    public boolean hasStableIds()
    {
        return true;
    }

    private void setItemSelected(ViewGroup itemView, boolean selected)
    {
        // A click can report a null view; nothing is painted then.
        if(itemView == null) {
            return;
        }
        if(selected) {
            itemView.setBackgroundResource(R.drawable.apps_application_bg_s);
            itemView.findViewById(R.id.selector).setBackgroundResource(R.drawable.icon_selection_s);
            // Fixed pixel sizes, not density-scaled. The width and height given are then
            // overridden by width 33 and height 45.
            if(DeviceUtils.isMeizuDevice()) {
                // Meizu devices also get a fixed selector position.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                params.height = 45;
                params.width = 33;
                params.bottomMargin = 41;
                params.leftMargin = 53;
                itemView.findViewById(R.id.selector).setLayoutParams(params);
            }
        } else {
            // Deselection clears both backgrounds; layout params set for Meizu stay in place.
            itemView.setBackgroundDrawable(null);
            itemView.findViewById(R.id.selector).setBackgroundDrawable(null);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        ShortcutInfo item = (ShortcutInfo)items.get(position);
        // A recycled view may show another app, so title, icon and selection are all rebound
        // below.
        if(convertView != null) {
            itemView = convertView;
        } else {
            // Inflated without a parent, so the layout's root params are not applied.
            itemView = LayoutInflater.from(selectView.getContext()).inflate(R.layout.apps_application, null, false);
        }
        TextView titleView = (TextView)itemView.findViewById(R.id.title);
        titleView.setText(item.title);
        // The icon is loaded through item.loadIcon with the view's model on every bind and drawn
        // above the text.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, item.loadIcon(selectView.getContext(), selectView.model), null, null);
        if(!SdkUtils.isHoneycombOrLaterCompat()) {
            setItemSelected((ViewGroup)itemView, selectView.checkedState[position]);
        } else {
            setItemSelected((ViewGroup)itemView, selectView.appsGrid.isItemChecked(position));
        }
        // The tag lets click handlers get the ShortcutInfo back from the cell view.
        itemView.setTag(item);

        return itemView;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(!SdkUtils.isHoneycombOrLaterCompat()) {
            // Pre-Honeycomb grids keep no check state, so the flag is flipped here before
            // repainting.
            selectView.checkedState[position] = !selectView.checkedState[position];
            setItemSelected((ViewGroup)view, selectView.checkedState[position]);
        } else {
            // The grid has already updated its own check state, so the cell is only repainted to
            // match.
            setItemSelected((ViewGroup)view, selectView.appsGrid.isItemChecked(position));
        }
        selectView.updateTitle();
    }
}
