/*
 * Handles carrier tab selection on PrepaidFragment by setting the fragment's carrier code and
 * loading that carrier's amounts into its spinner, which also selects the first amount. Unselect
 * and reselect do nothing.
 */
package com.xiaomi.xmsf.payment;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.miui.mihome2.R;

/**
 * The carrier tabs of PrepaidFragment: each sets the carrier and the card amounts it sells.
 */
class PrepaidTabListener implements ActionBar.TabListener {
    final PrepaidFragment owner;

    PrepaidTabListener(PrepaidFragment prepaidFragment) {
        owner = prepaidFragment;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Each tab's tag must be the Integer id of its name string, because it is unboxed here and
        // compared against string resource ids.
        int name = (Integer) tab.getTag();
        if (name == R.string.prepaid_china_unicom) {
            owner.carrier = "UNICOM";
            owner.denominationSpinner.setDenominations(PrepaidFragment.denominationsUnicom);
        } else if (name == R.string.prepaid_china_telcom) {
            owner.carrier = "TELCOM";
            owner.denominationSpinner.setDenominations(PrepaidFragment.denominationsTelcom);
        } else {
            owner.carrier = "CMCC";
            owner.denominationSpinner.setDenominations(PrepaidFragment.denominationsAll);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
