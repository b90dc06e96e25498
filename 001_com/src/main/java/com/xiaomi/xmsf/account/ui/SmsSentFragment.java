package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.mihome2.R;

/**
 * After the registration SMS went out: ActivationTask polls the account server until it knows the
 * phone's new account, and signs it in.
 */
public class SmsSentFragment extends StepsFragment {
    /** Waits, in milliseconds, before each poll. */
    static final int[] retryIntervals = {5000, 5000, 10000, 10000, 30000};
    ProgressBar mProgressBar;
    TextView statusText;
    String account;
    String serviceUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_sms_sent, container, false);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.statusText = (TextView) view.findViewById(R.id.status);
        this.serviceUrl = getActivity().getIntent().getStringExtra("extra_service_url");
        getActivity().setTitle(R.string.title_activate);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ActivationTask(this).execute();
    }

    Context getHostContext() {
        return getActivity();
    }
}
