/*
 * Click handler that sets or clears one item's bits in the adapter's selection mask, depending on
 * its check image, then refreshes the list and notifies the callback.
 */
package com.android.thememanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class ItemClickListener implements View.OnClickListener {
	final SelectionAdapter owner;

	ItemClickListener(SelectionAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		// The tag holds the item position; positions at or beyond ids.size() are ignored.
		if (position < owner.ids.size()) {
			ImageView check = (ImageView) view.findViewById(R.id.check);
			if (check.isSelected()) {
				// E.g. a selected item with id 4 and mask 5 leaves mask 1.
				owner.selectionMask &= ~(Long) owner.ids.get(position);
			} else {
				owner.selectionMask |= (Long) owner.ids.get(position);
			}
			owner.notifyDataSetInvalidated();
			owner.callback.notifySelectionChanged();
		}
	}
}
