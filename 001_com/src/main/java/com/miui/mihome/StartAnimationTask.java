/*
 * Deferred callback that starts the theme view's animation through the adapter's owning activity.
 */
package com.miui.mihome;

class StartAnimationTask implements Runnable {
    final HomePagerAdapter adapter;

    StartAnimationTask(HomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.mainActivity.themeStyleView.startAnimation();
    }
}
