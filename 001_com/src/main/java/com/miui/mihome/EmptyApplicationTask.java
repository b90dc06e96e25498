/*
 * Background task tied to a MiHomeApplication whose background step does nothing and returns null.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class EmptyApplicationTask extends AsyncTask<Void, Integer, Void> {
    final MiHomeApplication application;

    EmptyApplicationTask(MiHomeApplication application) {
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
