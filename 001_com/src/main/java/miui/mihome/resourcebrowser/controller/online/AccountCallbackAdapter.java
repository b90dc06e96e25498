/*
 * Forwards account callbacks to a LoginListener: a delivered user id is reported as a cancel, and
 * any error code as a false result.
 */
package miui.mihome.resourcebrowser.controller.online;

import com.xiaomi.xmsf.account.AccountCallback;

final class AccountCallbackAdapter implements AccountCallback {

    final LoginListener owner;

    AccountCallbackAdapter( LoginListener lis ){
        owner = lis;
    }

    @Override
    public void onAccountResult(String userId) {
        owner.onCancel();
    }

    @Override
    public void onAccountError(int error) {
        owner.onResult( false );
    }
}
