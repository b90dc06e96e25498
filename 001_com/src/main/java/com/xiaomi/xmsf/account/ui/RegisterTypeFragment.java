package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.mihome2.R;

/**
 * First registration step: checks through RegisterCheckTask that this phone has no account yet,
 * then goes on to the registration form.
 */
public class RegisterTypeFragment extends StepsFragment {
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_reg_type, container, false);
        this.statusText = (TextView) view.findViewById(R.id.status);
        return view;
    }

    @Override
    protected void onNext() {
        new RegisterCheckTask(this, new Runnable() {
            @Override
            public void run() {
                showStep(new RegisterFragment(), false);
            }
        }).execute();
    }

    Context getHostContext() {
        return getActivity();
    }

    /** 1: the phone has an account already; 4: network error; otherwise a server error. */
    void showError(int result) {
        this.statusText.setText(result == 1 ? R.string.micloud_error_phone_registered
                : result == 4 ? R.string.micloud_error_network : R.string.micloud_error_server);
    }
}
