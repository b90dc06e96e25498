/*
 * Shows a confirmation dialog when its view is clicked, built from the clear-home title and image.
 * Choosing the positive button hands control to ClearHomeConfirmListener, which reaches the
 * activity through this object's field.
 */
package com.miui.home.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.miui.home.util.CommonUtils;
import com.miui.mihome2.R;

class ClearHomeClickListener implements View.OnClickListener {

	final LockHomeKeyActivity activity;
	
	ClearHomeClickListener(LockHomeKeyActivity lockHomeKeyActivity) {
		activity = lockHomeKeyActivity;
	}

	public void onClick(View view) {
		LockHomeKeyActivity lockHomeKeyActivity = activity;
		String title = activity.getString(R.string.lockhome_samsung_dialog_clear_home_title);
		View contentView = CommonUtils.createDialogView(
				lockHomeKeyActivity, title, null, R.drawable.lockhome_dialog_clear_home, null, null);
		// Passing this lets the confirm listener read the activity and its currentHome later, when
		// the button is pressed.
		DialogInterface.OnClickListener confirmListener = new ClearHomeConfirmListener(this);
		
		AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(activity))
				.setView(contentView, 0, 0, 0, 0);
		// Cancel gets a null listener, so it only closes the dialog.
		builder.setPositiveButton(R.string.button_goon, confirmListener).setNegativeButton(
				R.string.button_cancel, null).show();

	}
}
