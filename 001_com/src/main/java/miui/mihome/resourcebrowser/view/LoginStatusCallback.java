/*
 * Login listener owned by a BuyTask. On success it starts a ProductStateTask with the buy task's
 * handler; on failure it only logs. BuyTask also calls onLoginSuccess itself when the user is
 * already logged in.
 */
package miui.mihome.resourcebrowser.view;

import android.util.Log;

import miui.mihome.resourcebrowser.controller.online.LoginListener;

class LoginStatusCallback implements LoginListener {
    final BuyTask owner;

    LoginStatusCallback(BuyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess() {
        new ProductStateTask(this.owner.handler).execute(new Void[0]);
    }

    @Override
    public void onLoginFailed(boolean userClick) {
        Log.i("MiHomeLog-Theme", "fail to login");
    }
}
