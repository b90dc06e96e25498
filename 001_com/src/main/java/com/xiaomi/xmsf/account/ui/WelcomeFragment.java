/*
 * Shows login and register buttons and passes a click, with the service URL from the fragment
 * arguments, to a LoginChoiceListener. Arguments holding a non-empty "extra_service_url" must be
 * set before any click, or onClick throws IllegalStateException. With no listener set, a click
 * passes those checks and then does nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miui.mihome2.R;

public class WelcomeFragment extends Fragment implements View.OnClickListener {
    private Button loginButton;
    private Button regButton;
    private LoginChoiceListener listener;

    public WelcomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.micloud_welcome, container, false);

        loginButton = (Button) layout.findViewById(R.id.btn_login);
        regButton = (Button) layout.findViewById(R.id.btn_reg);
        loginButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Arguments are checked on click, not at creation, so the layout shows even without them.
        Bundle extras = getArguments();
        if (extras == null) {
            throw new IllegalStateException("no args, action needs service id and service url");
        }

        String serviceUrl = extras.getString("extra_service_url");
        if (TextUtils.isEmpty(serviceUrl)) {
            throw new IllegalStateException("no service id or service url in args");
        }

        // The clicked view is compared by identity with the two buttons kept in onCreateView; any
        // other view is ignored.
        if (v == loginButton) {
            if (listener != null) {
                listener.onLoginSelected(serviceUrl);
            }
        } else if (v == regButton) {
            if (listener != null) {
                listener.onRegisterSelected(serviceUrl);
            }
        }
    }

    public void setListener(LoginChoiceListener listener) {
        this.listener = listener;
    }
}
