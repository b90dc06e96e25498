/*
 * Starts a purchase for the handler's resource. It shows progress, checks access in the
 * background, then branches on the login state. When the user is logged out and access is granted,
 * it runs PurchaseTask. When logged out without access, it asks the user to log in. When already
 * logged in, it calls the login callback directly, and that callback queries the product state.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState;
import miui.mihome.resourcebrowser.controller.online.LoginListener;

public class BuyTask extends AsyncTask {
    final ResourceOperationHandler handler;
    /**
     * There is one callback per task. The login prompt uses it, and handleVerifyResult also calls
     * it directly when the user is already logged in.
     */
    LoginListener loginListener = new LoginStatusCallback(this);

    @Override
    protected void onPostExecute(Object obj) {
        handleVerifyResult((Boolean) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return verifyAccess((Void[]) objArr);
    }

    protected BuyTask(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        this.handler.showProgress(0, null);
    }

    protected Boolean verifyAccess(Void... params) {
        return Boolean.valueOf(ResourceOperationHandler.checkAccess(this.handler.resource, this.handler.orderContext));
    }

    protected void handleVerifyResult(Boolean result) {
        try {
            if (AccountUtils.getLoginState(this.handler.mContext) == LoginState.LOGOUT && result.booleanValue()) {
                new PurchaseTask(this.handler).execute(new Void[0]);
            } else if (AccountUtils.getLoginState(this.handler.mContext) == LoginState.LOGOUT) {
                // The cast needs mContext to be an Activity; if it fails, the catch below logs the
                // error and nothing else happens.
                AccountUtils.login((Activity) this.handler.mContext, this.loginListener);
            } else {
                this.loginListener.onLoginSuccess();
            }
        } catch (Exception e) {
            Log.e("MiHomeLog-Theme", "fail to buy", e);
        }
    }
}
