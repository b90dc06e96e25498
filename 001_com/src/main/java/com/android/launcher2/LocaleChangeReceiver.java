/*
 * Listens for broadcasts and, when the locale changes, restarts the launcher activity with a
 * restart-request extra.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocaleChangeReceiver extends BroadcastReceiver {

    final Launcher launcher;

    LocaleChangeReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            Intent newIntent = new Intent(context, Launcher.class);
            newIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
            // CLEAR_TOP together with SINGLE_TOP delivers the intent to a launcher instance
            // already running, so a second copy is not stacked on top.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newIntent.putExtra(Launcher.RESTART_REQUEST, true);
            context.startActivity(newIntent);
        }
    }
}
