/*
 * Reads the ringtone type extra from the browser activity's launch intent and, when it is present,
 * applies it through ResourceHelper.applyRingtoneType.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class RingtoneTypeRunnable implements Runnable {
    final ResourceBrowserActivity activity;

    RingtoneTypeRunnable(ResourceBrowserActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        int ringtoneType = activity.getIntent().getIntExtra(
                "android.intent.extra.ringtone.TYPE", -1);
        // The default -1 marks a missing extra, so only types 0 and above are applied.
        if (ringtoneType >= 0) {
            ResourceHelper.applyRingtoneType(activity, ringtoneType);
        }
    }
}
