/*
 * When run, shows a no-network toast using the application context of the gadget view's mContext.
 * The duration 0 equals Toast.LENGTH_SHORT.
 */
package com.android.launcher2.gadget;

import android.widget.Toast;

import com.miui.mihome2.R;

class NoNetworkToastRunnable implements Runnable {
    final BaseGadgetView view;
    NoNetworkToastRunnable(BaseGadgetView target) {
        view = target;
    }
    public void run() {
        Toast.makeText(
                view.mContext.getApplicationContext(),
                R.string.no_network_description, 0).show();
    }
}
