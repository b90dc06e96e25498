/*
 * Shows the component bits allowed by a mask as a grid of check cells, padded to full rows of
 * three, and tracks which bits the user has selected. The constructor filters
 * ResourceTabHost.componentMasks by allowedMask into itemValues, in array order. setClickable
 * resets selectedMask from allowedMask. createItemView draws each cell from selectedMask and
 * attaches a ComponentGridItemClickListener that flips bits in that same shared mask. Callers read
 * the outcome through getSelectedMask, isAllSelected and isDefaultSelection.
 */
package com.android.thememanager.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.view.FixedHeightAdapter;
import com.android.thememanager.view.FixedHeightGridView;
import com.miui.mihome2.R;

import java.util.ArrayList;

public class ComponentDetailGridAdapter extends FixedHeightAdapter {

	private int mItemCount;
	final ThemeComponentApplyActivity activity;
	private long allowedMask;
	private boolean enabled;
	/**
	 * Holds only the masks present in allowedMask; any position at or past its size is a padding
	 * cell.
	 */
	ArrayList itemValues;
	long selectedMask;
	
	public ComponentDetailGridAdapter(ThemeComponentApplyActivity activity, 
			long allowedMask, boolean clickable, FixedHeightGridView gridView) {
		super(gridView);
		this.activity = activity;
		this.allowedMask = allowedMask;
		itemValues = new ArrayList();
		// Keeps each mask whose bits overlap allowedMask. With four matches, for example, the
		// count becomes (4+2)/3*3 = 6, which leaves two padding cells.
		for (int i = 0; i < ResourceTabHost.componentMasks.length; i++) {
			long mask = ResourceTabHost.componentMasks[i];
			if ((allowedMask & mask) != 0L)
				itemValues.add(Long.valueOf(mask));
		}

		// Round the item count up to whole rows of three.
		mItemCount = (itemValues.size() + 3 - 1) / 3 * 3;
		setClickable(clickable);
	}

	@Override
	public View createItemView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.component_detail_grid_item, null);
		}
		long mask;
		// Padding positions get mask 0, so they are never selected, show an empty title and get no
		// background.
		if (i >= itemValues.size())
			mask = 0L;
		else
			mask = ((Long) itemValues.get(i)).longValue();
		boolean itemEnabled = enabled;
		boolean selected;
		TextView titleView;
		ImageView checkView;
		if ((selectedMask & mask) != 0L)
			selected = true;
		else
			selected = false;
		titleView = (TextView) view.findViewById(R.id.title);
		int titleRes = ThemeResourceMapping.getTitleResByFlag(mask);
		if (titleRes != 0)
			titleView.setText(titleRes);
		else
			titleView.setText("");
		checkView = (ImageView) view.findViewById(R.id.check);
		if (!selected)
			checkView.setVisibility(View.INVISIBLE);
		else
			checkView.setVisibility(View.VISIBLE);
		checkView.setSelected(selected);
		view.setEnabled(itemEnabled);
		// The position tag lets the click listener find which itemValues entry this cell shows.
		view.setTag(Integer.valueOf(i));
		view.setOnClickListener(new ComponentGridItemClickListener(this));
		// A selected cell shows the pressed background only while clicks are enabled. Real
		// unselected cells get the normal background, and padding cells get none.
		if (selected && itemEnabled)
			view.setBackgroundResource(R.drawable.component_detail_item_bg_p);
		else if (mask != 0L)
			view.setBackgroundResource(R.drawable.component_detail_item_bg_n);
		else
			view.setBackgroundResource(0);
		return view;
	}

	/**
	 * Discards any user choices and restarts from everything allowed. With clicks enabled, bits
	 * 0x700 and 0x40000 are also cleared, so allowedMask 0x40701 starts as 0x1. The grid is
	 * invalidated so every cell is redrawn.
	 */
	public void setClickable(boolean clickable) {
		enabled = clickable;
		selectedMask = allowedMask;
		if (enabled) {
			selectedMask = selectedMask & ~0x700L;
			selectedMask = selectedMask & ~0x40000L;
		}
		notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		return mItemCount;
	}

	@Override
	public final Object getItem(int i) {
		return 0;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	/**
	 * True when selectedMask and allowedMask agree on every bit outside 0x700, whatever the 0x700
	 * bits hold.
	 */
	public boolean isDefaultSelection() {
		boolean isDefault;
		if ((selectedMask & ~0x700L) == (~0x700L & allowedMask))
			isDefault = true;
		else
			isDefault = false;
		return isDefault;
	}

	public boolean isAllSelected() {
		return selectedMask == allowedMask;
	}

	public long getSelectedMask() {
		return selectedMask;
	}
}
