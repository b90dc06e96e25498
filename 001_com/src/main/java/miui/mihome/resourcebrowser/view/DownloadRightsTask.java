/*
 * Fetches the rights for the handler's resource in the background and reports an integer result
 * code on the main thread. When silent is set, it shows no progress, no login prompt and no
 * messages, but it still clears progress and logs the code while the activity is alive. Code 0
 * moves on to onDownload. Codes 1 to 4 each show their own dialog or toast.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.AccountLoginManager;
import com.xiaomi.xmsf.account.LoginListener;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.OnlineApiUrls;

public class DownloadRightsTask extends AsyncTask {
    final ResourceOperationHandler handler;
    /**
     * Set once in the constructor; it turns off every step the user would see.
     */
    private boolean silent;

    @Override
    protected void onPostExecute(Object obj) {
        handleDownloadResult((Integer) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return downloadRights((Void[]) objArr);
    }

    public DownloadRightsTask(ResourceOperationHandler handler, boolean silent) {
        this.handler = handler;
        this.silent = silent;
    }

    @Override
    protected void onPreExecute() {
        if (!this.silent) {
            this.handler.setProgress(0, this.handler.mContext.getString(R.string.resource_get_auth_retrieving));
        }
    }

    protected Integer downloadRights(Void... params) {
        if (AccountUtils.getAccountInfo() != null) {
            // The code comes straight from the online manager, and handleDownloadResult maps it to
            // a reaction.
            return Integer.valueOf(this.handler.onlineManager.downloadRights(this.handler.resource));
        }
        // Without an account, a non-silent run starts a login with no listener, so this task does
        // not resume after the login.
        if (!this.silent) {
            AccountLoginManager.getInstance().login(OnlineApiUrls.themeMarketId, (LoginListener) null);
        }
        // Code 2 makes a non-silent run show the missing-auth toast.
        return Integer.valueOf(2);
    }

    protected void handleDownloadResult(Integer result) {
        if (!((Activity) this.handler.mContext).isFinishing()) {
            this.handler.setProgress(-1, null);
            if (!this.silent) {
                // Codes outside 0 to 4 match no case and are only logged.
                switch (result.intValue()) {
                    case 0:
                        this.handler.onDownload();
                        break;
                    case 1:
                        // For code 1, the dialog's positive button leads to
                        // AccountSyncSettingsClickListener, while the negative button has no
                        // listener and only dismisses the dialog.
                        new AlertDialog.Builder(this.handler.mContext).setTitle(R.string.resource_get_auth_exceed_max_limit_title).setMessage(R.string.resource_get_auth_exceed_max_limit_tips).setPositiveButton(R.string.resource_switch_account, new AccountSyncSettingsClickListener(this)).setNegativeButton(17039360, null).show();
                        break;
                    case 2:
                        Toast.makeText(this.handler.mContext, (int) R.string.resource_get_auth_missing, 0).show();
                        break;
                    case 3:
                        Toast.makeText(this.handler.mContext, (int) R.string.online_no_network, 0).show();
                        break;
                    case 4:
                        Toast.makeText(this.handler.mContext, (int) R.string.resource_server_out_of_service, 0).show();
                        break;
                }
            }
            Log.i("MiHomeLog-Theme", "DownloadRightsTask return: " + result);
        }
    }
}
