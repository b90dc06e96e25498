/*
 * An AsyncTask that holds a reference to the application; its background step does nothing and
 * returns null.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class ApplicationWarmupTask extends AsyncTask<Void, Void, Void> {

    final MiHomeApplication application;

    ApplicationWarmupTask(MiHomeApplication application) {
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
