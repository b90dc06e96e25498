/*
 * Handler for a SlidingButton. Message 1000 calls onSlideFrame, message 1001 calls stepFade with
 * the message's arg1, and any other message code is ignored.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class SlidingButtonHandler extends Handler {
    final SlidingButton slidingButton;

    SlidingButtonHandler(SlidingButton slidingButton) {
        this.slidingButton = slidingButton;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.slidingButton.onSlideFrame();
                return;
            case 1001:
                this.slidingButton.stepFade(msg.arg1);
                return;
            default:
                return;
        }
    }
}
