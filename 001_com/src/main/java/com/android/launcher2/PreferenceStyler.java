/*
 * Styles a preference row: shows the right arrow only when the preference has no widget layout
 * and, when the device shows setting icons, sets the icon looked up by key in
 * V5Preference.iconResByKey or hides the icon area when that key has no entry.
 */
package com.android.launcher2;

import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome2.R;

class PreferenceStyler {
    static void bindPreferenceView(Preference preference, View view) {
        View arrow = view.findViewById(R.id.right_arrow);
        if (arrow != null) {
            // 0 is VISIBLE and 8 is GONE.
            arrow.setVisibility(preference.getWidgetLayoutResource() == 0 ? 0 : 8);
        }
        if (DeviceFeatures.showSettingIcons()) {
            if (V5Preference.iconResByKey.get(preference.getKey()) != null) {
                ((ImageView) view.findViewById(android.R.id.icon)).setImageResource((Integer) V5Preference.iconResByKey.get(preference.getKey()));
            } else {
                view.findViewById(R.id.setting_icon_layout).setVisibility(8);
            }
        }
    }
}
