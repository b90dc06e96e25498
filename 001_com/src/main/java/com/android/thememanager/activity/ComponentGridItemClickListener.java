/*
 * Handles a tap on one cell of ComponentDetailGridAdapter's grid by toggling that cell's component
 * bit in the adapter's selectedMask.
 */
package com.android.thememanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class ComponentGridItemClickListener implements android.view.View.OnClickListener {
    ComponentGridItemClickListener(ComponentDetailGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        // Padding cells past the end of itemValues carry no mask and are ignored.
        if (position < this.owner.itemValues.size()) {
            // The check view's selected state, set by createItemView from selectedMask, tells
            // whether the bit is currently on.
            ImageView checkView = (ImageView) view.findViewById(R.id.check);
            // Toggle the component's bit in the selection mask.
            if (checkView.isSelected())
                this.owner.selectedMask =
                        this.owner.selectedMask
                                & ~((Long) this.owner.itemValues.get(position)).longValue();
            else
                this.owner.selectedMask =
                        this.owner.selectedMask
                                | ((Long) this.owner.itemValues.get(position)).longValue();
            // Redraws the grid from the new mask, then has the activity update its component
            // count.
            this.owner.notifyDataSetInvalidated();
            this.owner.activity.updateComponentNumber();
        }
    }

    final ComponentDetailGridAdapter owner;
}
