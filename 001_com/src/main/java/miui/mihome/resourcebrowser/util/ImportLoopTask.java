/*
 * Runs the resource import handler's import loop on an AsyncTask background thread. The Boolean
 * result is always null, so it carries no outcome.
 */
package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

public class ImportLoopTask extends AsyncTask<Void, Void, Boolean> {
    final ResourceImportHandler importHandler;

    public ImportLoopTask(ResourceImportHandler importHandler) {
        super();
        this.importHandler = importHandler;
    }

    protected Boolean runImportLoop(Void... params) {
        this.importHandler.runImportLoop();
        return null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runImportLoop(params);
    }
}
