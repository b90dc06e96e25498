/*
 * Builds the form and, on Next, starts one of two tasks according to the chosen radio button. As
 * the ActivationHost, it takes the failures those tasks report and writes them into the status
 * line. The radio buttons get fixed ids at inflation, and onNext reads the choice by those ids.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miui.mihome2.R;

/**
 * The registration form: by e-mail (radio id 1) with a password, activated through
 * ActivateAccountTask, or by phone (radio id 2), where SendSmsTask sends the registration SMS.
 */
public class RegisterFragment extends StepsFragment implements ActivationHost {
    View smsContainer;
    EditText smsInput;
    private EditText emailInput;
    private EditText passwordInput;
    private RadioGroup typeGroup;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_reg, container, false);
        this.typeGroup = (RadioGroup) view.findViewById(R.id.reg_type);
        // The first child becomes id 1 (e-mail) and the second id 2 (phone); onNext compares
        // against these numbers, so swapping the children in the layout swaps the two routes.
        this.typeGroup.getChildAt(0).setId(1);
        this.typeGroup.getChildAt(1).setId(2);
        this.smsContainer = view.findViewById(R.id.sms_container);
        this.smsInput = (EditText) view.findViewById(R.id.sms_input);
        this.emailInput = (EditText) view.findViewById(R.id.email);
        this.passwordInput = (EditText) view.findViewById(R.id.et_account_password);
        this.statusText = (TextView) view.findViewById(R.id.status);
        this.passwordInput.setOnEditorActionListener(new NextOnEditorActionListener(this));
        // Checked before the change listener is set, so this first check does not reach
        // RegisterTypeChangeListener.
        this.typeGroup.check(1);
        this.typeGroup.setOnCheckedChangeListener(new RegisterTypeChangeListener(this));
        return view;
    }

    void setViewState(View view, boolean keyboardVisible) {
        setKeyboardVisible(view, keyboardVisible);
    }

    void goNext() {
        onNext();
    }

    @Override
    protected void onNext() {
        // The phone route reads neither text field; the number the SMS goes to comes from a string
        // resource.
        if (this.typeGroup.getCheckedRadioButtonId() == 2) {
            new SendSmsTask(this, new SmsRegisterRunnable(this)).execute(getString(R.string.micloud_reg_sms_number));
            return;
        }
        String email = this.emailInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        // If either field is empty, for example a blank password, only the message is shown and no
        // task starts.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            this.statusText.setText(R.string.micloud_error_empty_pwd);
            return;
        }
        new ActivateAccountTask(this, new EmailRegisterRunnable(this, email)).execute(email, password);
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void onSmsSendFailed(int result) {
        this.statusText.setText(R.string.micloud_error_sms);
    }

    /** 1: network error; 2: the server refused. */
    @Override
    public void onError(int error) {
        // Any value other than 1, not just 2, shows the server message.
        this.statusText.setText(error == 1 ? R.string.micloud_error_network : R.string.micloud_error_server);
    }
}
