/*
 * Receives slider value changes and whether the thumb was released.
 */
package com.android.thememanager.view;

public interface OnSliderChangeListener {
    void onValueChanged(float value, boolean released);
}
