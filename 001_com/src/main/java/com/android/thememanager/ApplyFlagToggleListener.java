/*
 * Toggles one bit flag in the adapter's shared flags mask when a row is clicked. The row index
 * comes from the view tag, and the row's check image shows whether the flag is currently set.
 * Afterwards it invalidates the adapter and tells its callback.
 */
package com.android.thememanager;

import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class ApplyFlagToggleListener implements View.OnClickListener {
    final ApplyFlagsAdapter adapter;

    ApplyFlagToggleListener(ApplyFlagsAdapter applyflagsadapter) {
        adapter = applyflagsadapter;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        // Tags at or past the end of flagValues are ignored.
        if (i < adapter.flagValues.size()) {
            if (((ImageView) view.findViewById(R.id.check)).isSelected()) {
                // XOR with -1L inverts the value, so the AND clears only its bits; e.g. flags
                // 0b110 with value 0b010 gives 0b100.
                adapter.flags = adapter.flags & (((Long) adapter.flagValues.get(i)).longValue() ^ -1L);
            } else {
                adapter.flags = ((Long) adapter.flagValues.get(i)).longValue() | adapter.flags;
            }
            adapter.notifyDataSetInvalidated();
            adapter.callback.onFlagsChanged();
        }
    }
}
