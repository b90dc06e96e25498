/*
 * Feeds the white-list grid with app shortcuts and paints each cell as locked or unlocked. On
 * Honeycomb or later the grid's own checked state is the source of truth. On older platforms the
 * owning view's checkedItems array holds that state, and this adapter flips it on each click.
 * getView and onItemClick both go through updateItemState, so a recycled cell and a just-clicked
 * cell are drawn the same way.
 */
package com.android.launcher2.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher2.DeviceUtils;
import com.android.launcher2.ShortcutInfo;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.util.List;

class WhiteListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holds the caller's list by reference, so clear() empties that same list.
     */
    List items;
    final WhiteListSettingsView settingsView;
    
    public WhiteListAdapter(WhiteListSettingsView view, List shortcuts) {
    	settingsView = view;
        items = shortcuts;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes if the list is reordered.
        return position;
    }
    
    /**
     * A checked cell gets the highlighted background and selection mark, and an unchecked cell
     * loses both; a null group is ignored.
     */
    private void updateItemState(ViewGroup viewGroup, boolean isChecked){
    	if(viewGroup != null){
            if (isChecked) {
	    		viewGroup.setBackgroundResource(R.drawable.apps_application_bg_s);
                viewGroup.findViewById(R.id.selector).setBackgroundResource(R.drawable.icon_selection_s);
                
        		// On the devices this check matches, the mark gets a fixed size and margins: 33
        		// wide, 45 high, 53 from the left and 41 from the bottom. These override the
        		// FILL_PARENT and WRAP_CONTENT values passed to the constructor.
        		if(DeviceUtils.isMeizuDevice()){
        			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        			layoutParams.height = 45;
        			layoutParams.width = 33;
        			layoutParams.bottomMargin = 41;
        			layoutParams.leftMargin = 53;
        			viewGroup.findViewById(R.id.selector).setLayoutParams(layoutParams);
        		}	
            } else {
	    		// Clearing both drawables is needed because cells are recycled; otherwise a reused
	    		// cell would keep the previous item's highlight.
	    		viewGroup.setBackgroundDrawable(null);
	    		viewGroup.findViewById(R.id.selector).setBackgroundDrawable(null);
            }
    	}
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShortcutInfo info = (ShortcutInfo) items.get(position);
        
        if (convertView != null) {
            view = convertView;
        } else {
        	LayoutInflater vi = LayoutInflater.from(settingsView.getContext());
    		// A fresh cell is inflated without attaching it to the parent, which the grid does
    		// itself.
    		view = vi.inflate(R.layout.apps_application, null, false);
        }
        
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(info.title);
        // The icon is drawn above the title and loaded through the owning view's icon cache.
        title.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(settingsView.getContext(), settingsView.iconCache), null, null);
        
        // The checked state is read from the same store that onItemClick uses for this platform.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
        	updateItemState((ViewGroup) view, settingsView.whiteListGrid.isItemChecked(position));
        } else {
        	updateItemState((ViewGroup) view, settingsView.checkedItems[position]);
        }
    
        view.setTag(info);
        return view;
    }

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// On newer platforms the state is only read from the grid here. On older ones the array is
		// flipped first, so the first tap turns false into true and the second turns it back.
		if (SdkUtils.isHoneycombOrLaterCompat()){
			updateItemState((ViewGroup) view, settingsView.whiteListGrid.isItemChecked(position));
		} else {
			settingsView.checkedItems[position] = !settingsView.checkedItems[position];
			updateItemState((ViewGroup) view, settingsView.checkedItems[position]);
		}
	}
	
	public void clear(){
		items.clear();
	}
}
