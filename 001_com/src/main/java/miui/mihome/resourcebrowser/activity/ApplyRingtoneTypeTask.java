/*
 * Runnable that reads the ringtone type extra from the activity's launch Intent and applies it
 * through ResourceHelper.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class ApplyRingtoneTypeTask implements Runnable {
    final ResourceBrowserActivity activity;

    ApplyRingtoneTypeTask(ResourceBrowserActivity resourceBrowserActivity) {
        activity = resourceBrowserActivity;
    }

    public void run() {
        int intExtra = activity.getIntent().getIntExtra(
                "android.intent.extra.ringtone.TYPE", -1);
        // A missing extra yields the default -1, so only intents carrying a non-negative type
        // trigger the call.
        if (intExtra >= 0) {
            ResourceHelper.applyRingtoneType(activity, intExtra);
        }
    }
}
