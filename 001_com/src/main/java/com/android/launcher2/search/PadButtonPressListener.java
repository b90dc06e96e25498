package com.android.launcher2.search;

import android.view.View;

/**
 * Hears an InputPadButton of the T9 pad go down and up.
 */
interface PadButtonPressListener {
    void onPadButtonPressed(View padButton, boolean isPressed);
}
