/*
 * Login form that collects a username and password and passes them to a CredentialsCallback. The
 * username field is prefilled with the user ID saved by AccountLoginManager, and focus goes to the
 * password field when that prefill is present. The login button checks both fields for emptiness
 * and hides the keyboard before submitting, while the Done key submits through
 * LoginEditorActionListener without those checks. A separate link opens the password-recovery page
 * in a browser.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.AccountLoginManager;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordView;
    private CredentialsCallback callback;

    /**
     * Shared by the button and the Done key; it does no validation, and with no callback set the
     * credentials are dropped.
     */
    final void submitLogin() {
        if (this.callback != null) {
            this.callback.onCredentials(this.usernameEdit.getText().toString(), this.passwordEdit.getText().toString());
        }
    }

    public void setCallback(CredentialsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == this.loginButton) {
            String username = this.usernameEdit.getText().toString();
            String passwd = this.passwordEdit.getText().toString();
            // Both fields are checked before anything returns, so an empty username and an empty
            // password show both errors at once.
            boolean shouldCancel = false;
            if (TextUtils.isEmpty(username)) {
                this.usernameEdit.setError(getString(R.string.micloud_error_empty_username));
                shouldCancel = true;
            }
            if (TextUtils.isEmpty(passwd)) {
                this.passwordEdit.setError(getString(R.string.micloud_error_empty_pwd));
                shouldCancel = true;
            }
            if (!shouldCancel) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.usernameEdit.getWindowToken(), 0);
                submitLogin();
            }
        } else if (v == this.forgetPasswordView) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://account.example/pass/forgetPassword"));
            // The page starts in a new task and leaves no history entry, so it is not kept once
            // the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_login, container, false);
        this.usernameEdit = (EditText) view.findViewById(R.id.et_account_name);
        // An empty or null saved ID leaves the field blank, which later makes onResume focus the
        // username field.
        String userId = AccountLoginManager.getInstance().getSavedUserId();
        if (!TextUtils.isEmpty(userId)) {
            this.usernameEdit.setText(userId);
        }
        this.passwordEdit = (EditText) view.findViewById(R.id.et_account_password);
        this.loginButton = (Button) view.findViewById(R.id.btn_login);
        this.forgetPasswordView = (TextView) view.findViewById(R.id.tv_forget_pwd);
        this.passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        this.loginButton.setOnClickListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens and the layout shrinks to fit it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The field is read at each resume, so text typed before a pause decides the focus, not
        // only the prefill.
        if (TextUtils.isEmpty(this.usernameEdit.getText())) {
            this.usernameEdit.requestFocus();
        } else {
            this.passwordEdit.requestFocus();
        }
    }
}
