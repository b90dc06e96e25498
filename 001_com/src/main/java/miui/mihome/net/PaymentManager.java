/*
 * Entry point for payments, built by create. pay and queryPayment both log in through the shared
 * login manager first and continue in a callback. pay's callback is OrderCallback, which starts a
 * PaymentOrderTask. queryPayment's callback is PaymentAccountCallback, which starts an
 * AccountBindTask. Each instance holds the application context and a handler on that context's
 * main looper.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.xmsf.account.AccountLoginManager;

import java.security.InvalidParameterException;

public class PaymentManager {
    final Context mContext;
    final Handler mHandler;

    private PaymentManager(Context context) {
        // Because the manager holds the application context, it does not keep the passed component
        // alive.
        this.mContext = context.getApplicationContext();
        this.mHandler = new Handler(this.mContext.getMainLooper());
    }

    final PaymentResult startPayment(Activity activity, Account account, String str, Bundle bundle, ResultCallback resultCallback, Handler handler) {
        return new PaymentOrderTask(this, activity, handler, resultCallback, bundle, account, str).start();
    }

    /**
     * Login is requested under a fixed service name. Its result reaches the given listener through
     * AccountLoginCallback.
     */
    private void ensureAccount(Activity activity, AccountResultListener accountResultListener) {
        AccountLoginManager.getInstance().login("billcenter", new AccountLoginCallback(this, accountResultListener));
    }

    public static PaymentManager create(Context context) {
        return new PaymentManager(context);
    }

    final void onAccountReady(Account account) {
        new AccountBindTask(this, account).start();
    }

    /**
     * Checks inputs before any login starts: a null activity or an empty order id throws
     * InvalidParameterException. The product id and extras are not checked.
     */
    public void pay(Activity activity, String str, String str2, Bundle bundle, PaymentListener paymentListener) {
        if (activity == null) {
            throw new InvalidParameterException("activity cannot be null");
        } else if (TextUtils.isEmpty(str2)) {
            throw new InvalidParameterException("order cannot be empty");
        } else {
            ensureAccount(activity, new OrderCallback(this, str, paymentListener, activity, str2, bundle));
        }
    }

    public void queryPayment(Activity activity) {
        ensureAccount(activity, new PaymentAccountCallback(this));
    }
}
