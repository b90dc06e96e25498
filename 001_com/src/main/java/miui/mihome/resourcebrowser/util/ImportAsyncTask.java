package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

/**
 * Runs processQueues off the UI thread. The result is always null.
 */
public class ImportAsyncTask extends AsyncTask<Void, Void, Boolean> {
    final ResourceImportHandler handler;

    public ImportAsyncTask(ResourceImportHandler resourceImportHandler) {
        this.handler = resourceImportHandler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // runImportLoop clears the importing flag itself when no rerun is pending.
        this.handler.runImportLoop();
        return null;
    }
}
