/*
 * Feeds launchable-app entries to the app picker's grid and handles taps on them, drawing each
 * cell's selected look from one of two sources. On Honeycomb or later the grid view's own checked
 * positions decide it; on older releases the owning AppsSelectView's checkedItems array does, and
 * this class toggles that array itself. getView and onItemClick read the same source, so a
 * recycled cell and a tapped cell show the same state.
 */
package com.android.launcher2.upsidescene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher2.ShortcutInfo;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

import java.util.List;

class AppsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final AppsSelectView selectView;
    List items;

    public AppsAdapter(AppsSelectView selectView, List items) {
        this.selectView = selectView;
        this.items = items;
    }

    /**
     * Null items are ignored. A selected cell gets both a cell background and a selector-mark
     * background, and an unselected one has both cleared, so a recycled view does not keep a stale
     * highlight.
     */
    private void setItemSelected(ViewGroup item, boolean isSelected) {
    	if (item == null) {
    		return;
    	}

    	if (isSelected) {
			item.setBackgroundResource(R.drawable.upside_apps_application_bg_s);
			item.findViewById(R.id.selector).setBackgroundResource(R.drawable.icon_selection_s);
		} else {
			item.setBackgroundDrawable(null);
			item.findViewById(R.id.selector).setBackgroundDrawable(null);
		}
    }

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutInfo item = (ShortcutInfo) items.get(position);
		View convertView2;

		if (convertView != null) {
			convertView2 = convertView;
		} else {
			convertView2 = LayoutInflater.from(this.selectView.getContext()).inflate(R.layout.upside_apps_application, null, false);
		}

		TextView titleView = (TextView) convertView2.findViewById(R.id.title);
		titleView.setText(item.title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, item.loadIcon(this.selectView.getContext(), this.selectView.iconCache), null, null);

        if (DeviceConfig.isHoneycombOrLater()) {
        	setItemSelected((ViewGroup) convertView2, selectView.gridView.isItemChecked(position));
        } else {
        	setItemSelected((ViewGroup) convertView2, selectView.checkedItems[position]);
        }
		convertView2.setTag(item);

		return convertView2;
	}

	/**
	 * Ids equal positions, so they stay stable only while the items list is unchanged.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

        if (DeviceConfig.isHoneycombOrLater()) {
        	setItemSelected((ViewGroup) view, selectView.gridView.isItemChecked(position));
        } else {
        	// The array is toggled before redrawing because it is the only record of the choice on
        	// this path, and the title count updated below reads it.
        	selectView.checkedItems[position] = !selectView.checkedItems[position];
        	setItemSelected((ViewGroup) view, selectView.checkedItems[position]);
        }
		this.selectView.updateTitle();
	}
}
