/*
 * On click, asks the user in a dialog to confirm logging out of the account. Only the OK button
 * acts, through a LogoutConfirmListener built from this listener, and Cancel just closes the
 * dialog.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.view.View;

class DeleteAccountClickListener implements View.OnClickListener {
   final AccountPreferenceActivity activity;

   DeleteAccountClickListener(AccountPreferenceActivity preferenceActivity) {
      this.activity = preferenceActivity;
   }

   @Override
   public void onClick(View view) {
      (new AlertDialog.Builder(this.activity)).setTitle(com.miui.mihome2.R.string.resource_account_cancel).setMessage(com.miui.mihome2.R.string.account_delete_confirm).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new LogoutConfirmListener(this)).show();
   }
}
