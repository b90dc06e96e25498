/*
 * On any broadcast it receives, flips the torch view: it turns the torch off if torchOn is set,
 * otherwise on. The intent's contents are ignored.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TorchReceiver extends BroadcastReceiver {
    final TorchView torchView;

    TorchReceiver(TorchView target) {
        torchView = target;
    }

    
    public void onReceive(Context context, Intent intent) {
        if (torchView.torchOn) {
            torchView.turnOffTorch();
        } else {
            torchView.turnOnTorch();
        }
    }
}
