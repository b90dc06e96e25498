/*
 * One tick of a flicker on the holder's edit text: it refocuses the field, moves the cursor to the
 * end and swaps the background. The owner view's flickerCount and fieldTimer drive the sequence
 * and stop it.
 */
package com.android.launcher2.gadget;

import com.miui.mihome2.R;

class EditFlickerRunnable implements Runnable {
    final FlickerEditHolder owner;

    EditFlickerRunnable(FlickerEditHolder target) {
        owner = target;
    }

    public void run() {
        owner.editText.requestFocus();
        owner.editText.setSelection(owner.editText.getText().length());
        if (owner.ownerView.flickerCount % 2 == 1) {
            owner.editText
                    .setBackgroundResource(R.color.white);
        } else {
            // The padding is saved here because a drawable background can replace the view's
            // padding, and it is restored right after.
            int bottom = owner.editText.getPaddingBottom();
            int top = owner.editText.getPaddingTop();
            int right = owner.editText.getPaddingRight();
            int left = owner.editText.getPaddingLeft();
            owner.editText
                    .setBackgroundResource(R.drawable.us_edittext_flicker_bg);
            owner.editText.setPadding(left, top, right, bottom);
        }
        owner.ownerView.invalidate();
        owner.ownerView.flickerCount++;
        // Counts 0 to 3 alternate the flicker drawable and white. The fourth run then resets the
        // count and cancels the timer, leaving the field white.
        if (owner.ownerView.flickerCount > 3) {
            owner.ownerView.flickerCount = 0;
            owner.ownerView.fieldTimer.cancel();
        }
    }

}
