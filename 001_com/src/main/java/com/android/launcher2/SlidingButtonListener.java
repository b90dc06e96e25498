/*
 * Links a sliding button to a checkbox preference: each toggle clicks the preference. When the
 * preference ends in a state other than the toggled one, the button is set back to match the
 * preference, with the listener detached while that is done.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.SlidingButton;

class SlidingButtonListener implements com.android.launcher2.gadget.BooleanStateListener {
    final V5CheckBoxPreference preference;
    final SlidingButton button;

    SlidingButtonListener(V5CheckBoxPreference box, SlidingButton button1) {
        preference = box;
        button = button1;
    }

    @Override
    public void onToggled(boolean state) {
        preference.onClick();
        if (state != preference.isChecked()) {
            button.setOnToggleListener(null);
            button.setChecked(!state);
            button.setOnToggleListener(this);
        }
    }
}
