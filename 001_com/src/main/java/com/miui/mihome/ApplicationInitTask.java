/*
 * Background task that keeps a reference to the application; its background step does nothing and
 * returns null.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class ApplicationInitTask extends AsyncTask<Void, Void, Void> {

    final MiHomeApplication application;

    ApplicationInitTask (MiHomeApplication application) {
        super();
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
