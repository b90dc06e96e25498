package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;

/**
 * Tells how the new account is verified, by the mail sent ("reg_email") or by the SMS sent
 * ("reg_sms"); Next goes on to the matching step.
 */
public class VerificationFragment extends StepsFragment {
    private String registerType;

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.micloud_verification, container, false);
    }

    @Override
    protected void onNext() {
        StepsFragment step = "reg_email".equals(this.registerType) ? new EmailSentFragment() : new SmsSentFragment();
        step.setArguments(getArguments());
        showStep(step, true);
    }
}
