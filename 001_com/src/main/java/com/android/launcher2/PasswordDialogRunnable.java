/*
 * Advances a password entry flow each time it runs, reading the text field of the watcher's
 * password view. With no saved password it collects a new password and then a confirmation. With
 * passwordSet it checks the old password, then collects and confirms a new one. Otherwise it
 * checks the entry against the saved password. A success stores the encoded password where the
 * step requires it and posts the view's pending action; a mismatch calls goForward.
 */
package com.android.launcher2;

import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;

class PasswordDialogRunnable implements Runnable {
    final PasswordWatcher watcher;

    PasswordDialogRunnable(PasswordWatcher passwordWatcher) {
        watcher = passwordWatcher;
    }

    @Override
    public void run() {
        // First-time setup: the first entry goes to tempPassword and the second to confirmInput.
        if (watcher.passwordView.savedPassword == null) {
            if (watcher.passwordView.tempPassword == null) {
                watcher.passwordView.tempPassword = watcher.passwordView.passwordEdit.getText().toString();
                watcher.passwordView.back();
            }
            else {
                watcher.passwordView.confirmInput = watcher.passwordView.passwordEdit.getText().toString();
                if (watcher.passwordView.tempPassword.equals(watcher.passwordView.confirmInput)) {
                    String confirmedPassword = watcher.passwordView.tempPassword;
                    // Preferences receive the Base64Codec encoding of the password bytes, while
                    // savedPassword keeps the plain text in memory.
                    String encodedPassword = new String(Base64Codec.encode(ActiveTracker.getBytes(confirmedPassword)));
                    AppPreferenceStore.setHideAppsPassword(watcher.passwordView.getContext(), encodedPassword);
                    watcher.passwordView.savedPassword = watcher.passwordView.tempPassword;
                    watcher.passwordView.post(watcher.passwordView.pendingAction);
                } else {
                    watcher.passwordView.goForward();
                }
            }
        } else if (watcher.passwordView.passwordSet) {
            if(watcher.passwordView.tempPassword == null) {
                watcher.passwordView.tempPassword = watcher.passwordView.passwordEdit.getText().toString();
                // A wrong old password clears tempPassword, so the next entry is checked as the
                // old password again, and oldPasswordWrong is set for the view.
                if(!watcher.passwordView.savedPassword.equals(watcher.passwordView.tempPassword)) {
                    watcher.passwordView.tempPassword = null;
                    watcher.passwordView.oldPasswordWrong = true;
                    watcher.passwordView.goForward();
                } else {
                    watcher.passwordView.titleView.setText(R.string.hide_apps_new_password_title);
                    watcher.passwordView.back();
                }
            } else if (watcher.passwordView.newPassword == null) {
                watcher.passwordView.newPassword = watcher.passwordView.passwordEdit.getText().toString();
                watcher.passwordView.titleView.setText(R.string.hide_apps_confirm_new_password);
                watcher.passwordView.back();
            } else if (watcher.passwordView.confirmInput == null) {
                watcher.passwordView.confirmInput = watcher.passwordView.passwordEdit.getText().toString();
                // The new password is saved only when the confirmation equals it exactly.
                if(watcher.passwordView.newPassword.equals(watcher.passwordView.confirmInput)) {
                    watcher.passwordView.savedPassword = watcher.passwordView.newPassword;
                    String password = watcher.passwordView.savedPassword;
                    String enCode = new String(Base64Codec.encode(ActiveTracker.getBytes(password)));
                    AppPreferenceStore.setHideAppsPassword(watcher.passwordView.getContext(), enCode);
                    watcher.passwordView.post(watcher.passwordView.pendingAction);
                } else {
                    // A confirmation mismatch resets all three fields, so the flow restarts at the
                    // old password check.
                    watcher.passwordView.tempPassword = null;
                    watcher.passwordView.newPassword = null;
                    watcher.passwordView.confirmInput = null;
                    watcher.passwordView.confirmingNewPassword = true;
                    watcher.passwordView.goForward();
                }
            }
        } else if (watcher.passwordView.savedPassword.equals(watcher.passwordView.passwordEdit.getText().toString())) {
            watcher.passwordView.post(watcher.passwordView.pendingAction);
        } else {
            watcher.passwordView.goForward();
        }
    }
}
