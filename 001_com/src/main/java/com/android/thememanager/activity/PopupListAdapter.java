/*
 * Supplies the rows of the header's popup title list and handles clicks on them. The constructor
 * copies the shared title array into items, which getCount, getItem and getView all read by
 * position. A click switches the header to the chosen tab index, redraws the title bar for the
 * header's resource type, and then closes the popup if it is showing.
 */
package com.android.thememanager.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.thememanager.util.ThemeModuleTitles;
import com.miui.mihome2.R;

class PopupListAdapter
        extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    final ThemeHeaderController host;
    /**
     * Title resource ids, one per row, so that row i shows items[i].
     */
    private int[] items;

    public PopupListAdapter(ThemeHeaderController themeHeaderController) {
        super();
        this.host = themeHeaderController;
        if (ThemeModuleTitles.isRingtoneFlag(this.host.resourceTypeId)) {
            // The array is cloned so that the adapter's copy is separate from the static array.
            this.items = ThemeHeaderController.themeComponentTitles.clone();
        }
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return Integer.valueOf(this.items[i]);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position alone.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A recycled row view is reused; only its title text and colour are reset below.
            convertView = LayoutInflater.from(this.host.activity).inflate(R.layout.titleview_popup_list_item, null);
        }
        TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
        // The row whose index matches the header's current resource type gets a different text
        // colour from all the other rows.
        if (i == this.host.indexOfType(this.host.resourceTypeId)) {
            titleTextView.setTextColor(this.host.tabTextColorNormal);
        } else {
            titleTextView.setTextColor(this.host.tabTextColorSelected);
        }
        titleTextView.setText(this.items[i]);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The tab switch runs before the title bar refresh, and the refresh reads the host's
        // resourceTypeId at the moment of the call.
        this.host.switchToTabIndex(position);
        this.host.refreshTitleBar(this.host.resourceTypeId);
        if (!(this.host.mPopupWindow == null || !this.host.mPopupWindow.isShowing())) {
            this.host.mPopupWindow.dismiss();
        }
    }
}
