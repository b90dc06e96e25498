/*
 * Fragment that inflates the login progress layout and sends clicks on its cancel button to an
 * optional listener's onCancel.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miui.mihome2.R;

public class LoginProgressFragment extends Fragment implements View.OnClickListener {
	/**
	 * Stays null until setListener is called; onClick checks it before use, so a cancel click with
	 * no listener is ignored.
	 */
	private LoginProgressListener listener;
	private Button cancelButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.micloud_login_progress,
				container, false);
		// The button is kept in a field so onClick can match the clicked view by identity.
		cancelButton = ((Button) rootView.findViewById(R.id.btn_cancel));
		cancelButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if ((v == this.cancelButton) && (this.listener != null))
			this.listener.onCancel();
	}

	public void setListener(LoginProgressListener listener) {
		this.listener = listener;
	}
}
