/*
 * Keypad image button that reports each change of its pressed state to a PadButtonPressListener,
 * when one is held.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InputPadButton extends ImageView {
    private PadButtonPressListener pressListener;
    
    public InputPadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that touches set the pressed state; only this constructor does so.
        setClickable(true);
    }

    public InputPadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressListener != null) {
            pressListener.onPadButtonPressed(this, pressed);
        }
    }
}
