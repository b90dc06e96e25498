/*
 * Reads the ringtone-type extra from the main activity's intent and passes it to
 * ResourceHelper.handleRingtoneType.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class LaunchTypeRunnable implements Runnable {
    final ResourceMainActivity activity;

    LaunchTypeRunnable(ResourceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ringtoneType = activity.getIntent().getIntExtra("android.intent.extra.ringtone.TYPE", -1);
        // A missing extra yields -1, so handling is skipped.
        if (ringtoneType >= 0) {
            ResourceHelper.handleRingtoneType(activity, ringtoneType);
        }
    }
}
