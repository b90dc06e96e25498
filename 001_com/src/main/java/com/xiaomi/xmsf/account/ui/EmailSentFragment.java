/*
 * Final step screen that shows the address passed in the "email" argument and titles the activity
 * for activation. Pressing finish closes the activity without setting a result, unlike the base
 * step.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.mihome2.R;

public class EmailSentFragment extends StepsFragment {
    @Override
    protected void onFinish() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_email_sent, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.email)).setText(args != null ? args.getString("email") : null);
        getActivity().setTitle(R.string.title_activate);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any open keyboard is dismissed when this step comes back on
        // screen.
        setKeyboardVisible(getView(), false);
    }
}
