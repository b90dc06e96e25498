/*
 * Shows why a login failed and offers cancel and retry buttons, forwarding the choice to a
 * RetryListener set by the host. onCreateView reads the reason, username and password from the
 * arguments. A retry hands that same username and password back, so the login can be repeated
 * without retyping.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.mihome2.R;

public class LoginFailureFragment extends Fragment implements View.OnClickListener {
    private String username;
    private Button cancelButton;
    private Button retryButton;
    /**
     * May be null, in which case clicks do nothing; it is held only in this field and not in the
     * arguments, so it must be set again after the fragment is recreated.
     */
    private RetryListener retryListener;
    private String password;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == this.cancelButton) {
            if (this.retryListener != null) {
                this.retryListener.onCancel();
            }
        } else if (v == this.retryButton && this.retryListener != null) {
            this.retryListener.onRetry(this.username, this.password);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_login_failure, container, false);
        this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        this.retryButton = (Button) view.findViewById(R.id.btn_retry);
        this.cancelButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        // Without arguments the reason keeps the layout's text, and a retry passes null for both
        // username and password.
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) view.findViewById(R.id.reason)).setText(args.getString("reason"));
            this.username = args.getString("username");
            this.password = args.getString("pwd");
        }
        return view;
    }
}
