/*
 * Checks in the background whether the rights to the handler's resource are valid, then reacts on
 * the main thread. It checks the online copy first and the stored local copy second. On success it
 * marks the handler local-ready. On failure it counts a retry on the handler and then either stops
 * with a toast or asks the handler to refresh its local state.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.model.Resource;
import com.xiaomi.common.library.util.NetworkUtils;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class CheckRightsTask extends AsyncTask {
    final ResourceOperationHandler handler;

    @Override
    protected void onPostExecute(Object obj) {
        handleCheckResult((Boolean) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return checkRights((Void[]) objArr);
    }

    protected CheckRightsTask(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        // Sets progress to 1000 with the checking message; handleCheckResult clears it with -1.
        this.handler.setProgress(1000, this.handler.mContext.getString(R.string.resource_get_auth_checking));
    }

    protected Boolean checkRights(Void... params) {
        boolean result = this.handler.onlineManager.isRightsValid(this.handler.resource);
        if (!result) {
            // As a fallback, looks up the locally stored copy of the resource; if there is none,
            // the result stays false.
            Resource localReousrce = ResourceHelper.getResource(this.handler.resource, this.handler.resourceContext);
            if (localReousrce != null) {
                result = this.handler.onlineManager.isRightsValid(localReousrce);
            }
        }
        return Boolean.valueOf(result);
    }

    protected void handleCheckResult(Boolean result) {
        // Once the activity is finishing, nothing is touched, not even the progress.
        if (!((Activity) this.handler.mContext).isFinishing()) {
            this.handler.setProgress(-1, null);
            if (result.booleanValue()) {
                // The flag is set before onLocalReady is called, so the callback already sees the
                // ready state.
                this.handler.localReady = true;
                this.handler.onLocalReady();
            } else {
                ResourceOperationHandler resourceOperationHandler = this.handler;
                // retryCount lives on the handler, so it adds up across tasks and is not reset
                // here.
                resourceOperationHandler.retryCount++;
                // Example: after the first and second failures the state is refreshed again if the
                // device is online; the third failure raises the count to 3 and stops with the
                // out-of-service toast.
                if (this.handler.retryCount > 2) {
                    Log.i("MiHomeLog-Theme", "Fail to get theme auth because of exceeding max count of checking.");
                    Toast.makeText(this.handler.mContext, (int) R.string.resource_server_out_of_service, 0).show();
                } else if (!NetworkUtils.isNetworkConnected(this.handler.mContext)) {
                    Toast.makeText(this.handler.mContext, (int) R.string.check_rights_failed_without_network, 0).show();
                } else {
                    this.handler.refreshLocalState();
                }
            }
            Log.i("MiHomeLog-Theme", "CheckRightsTask return: " + result);
        }
    }
}
