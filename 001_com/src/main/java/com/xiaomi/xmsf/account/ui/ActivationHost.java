package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

/**
 * The registration step that runs SendSmsTask and ActivateAccountTask and is told their failures.
 */
interface ActivationHost {
    Context getHostContext();

    Resources getResources();

    FragmentActivity getActivity();

    void onSmsSendFailed(int result);

    void onError(int error);
}
