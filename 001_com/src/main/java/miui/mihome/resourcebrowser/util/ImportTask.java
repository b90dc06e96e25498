/*
 * Runs the import handler's loop on an AsyncTask background thread; every pass of the loop
 * finishes before doInBackground returns.
 */
package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

public class ImportTask extends AsyncTask<Void, Void, Boolean> {
    
    final ResourceImportHandler importHandler;
    
    public ImportTask(ResourceImportHandler importHandler) {
        this.importHandler = importHandler;
    }

    @Override
    protected Boolean doInBackground(Void ... params) {
        this.importHandler.runImportLoop();
        return null;
    }
}
