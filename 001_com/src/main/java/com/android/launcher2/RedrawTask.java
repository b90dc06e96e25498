/*
 * Delays a workspace redraw by 200 ms. The sleep happens on the AsyncTask background thread, then
 * onPostExecute on the UI thread sets the thumbnail or cell pending-draw flag and invalidates the
 * workspace.
 */
package com.android.launcher2;

import android.os.AsyncTask;
import android.util.Log;

class RedrawTask extends AsyncTask<Void, Void, Void> {
    final boolean isFirstScreen;
    final Workspace workspace;

    RedrawTask(Workspace workspace, final boolean isFirstScreen) {
        this.workspace = workspace;
        this.isFirstScreen = isFirstScreen;
    }

    protected void applyRedraw(final Void void1) {
        if (this.isFirstScreen) {
            this.workspace.pendingThumbDraw = true;
        } else {
            this.workspace.pendingCellDraw = true;
        }
        this.workspace.invalidate();
    }

    @Override
    protected Void doInBackground(final Void... array) {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException ex) {
            Log.e("MiHomeLog-Launcher.Workspace", "asyncRedrawCellScreen-InterruptedException", ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        this.applyRedraw(result);
    }
}
