/*
 * Runnable that makes the given view INVISIBLE when it runs, hiding it while it keeps its space in
 * the layout.
 */
package com.android.launcher2;

import android.view.View;

class HideViewTask implements Runnable {

    final HotSeats host;
    final View view;

    HideViewTask(HotSeats host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }

}
