/*
 * Shows a preference row's right arrow only when the preference has no widget layout resource (0),
 * and hides it otherwise. A row without the arrow view is left unchanged.
 */
package com.android.launcher2;

import android.preference.Preference;
import android.view.View;

class PreferenceArrowHelper {
    static void updateArrowVisibility(Preference preference, View itemView) {
        View arrow = itemView.findViewById(com.miui.mihome2.R.id.right_arrow);
        if (arrow != null) {
            arrow.setVisibility(preference.getWidgetLayoutResource() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
