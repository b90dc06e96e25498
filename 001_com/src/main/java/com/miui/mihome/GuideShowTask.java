/*
 * A Runnable whose only job is to ask the activity to show its guide.
 */
package com.miui.mihome;

class GuideShowTask implements Runnable {
    final MiHomeMainActivity activity;

    GuideShowTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuide();
    }
}
