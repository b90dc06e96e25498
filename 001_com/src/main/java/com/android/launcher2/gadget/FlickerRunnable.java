/*
 * One step of a blinking effect on the host task's text field, run once per timer tick. Each run
 * focuses the field, puts the cursor at the end, and picks its background by the parity of the
 * detail's flickerCount.
 */
package com.android.launcher2.gadget;

import com.miui.mihome2.R;

class FlickerRunnable implements Runnable {
    final DelayedTextTask host;

    FlickerRunnable(DelayedTextTask delayedTextTask) {
        this.host = delayedTextTask;
    }

    @Override
    public void run() {
        this.host.text.requestFocus();
        this.host.text.setSelection(this.host.text.getText().length());
        // Odd counts show plain white; even counts show the flicker drawable.
        if (this.host.detail.flickerCount % 2 == 1) {
            this.host.text.setBackgroundResource(R.color.white);
        } else {
            // Changing the background resets the padding, so keep it.
            int paddingBottom = this.host.text.getPaddingBottom();
            int paddingTop = this.host.text.getPaddingTop();
            int paddingRight = this.host.text.getPaddingRight();
            int paddingLeft = this.host.text.getPaddingLeft();
            this.host.text.setBackgroundResource(R.drawable.us_edittext_flicker_bg);
            this.host.text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        this.host.detail.invalidate();
        this.host.detail.flickerCount++;
        // Example: starting at 0, runs see counts 0, 1, 2 and 3; the fourth run raises it to 4,
        // resets it and stops the timer.
        if (this.host.detail.flickerCount > 3) {
            this.host.detail.flickerCount = 0;
            this.host.detail.flickerTimer.cancel();
        }
    }
}
