package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * Looks up the online ids of the given resource names in the background and hands them to the
 * online adapter.
 */
class OnlineIdRequestTask extends AsyncTask {
    final OnlineResourceAdapter owner;

    OnlineIdRequestTask(OnlineResourceAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.owner.resourceController.getOnlineController().sortList(Arrays.asList((String[]) params));
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            this.owner.applyOnlineIds((List<Resource>) result);
        }
    }
}
