package com.android.launcher2;

import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;

class PasswordDialogRunnable implements Runnable {
    final PasswordWatcher watcher;

    PasswordDialogRunnable(PasswordWatcher passwordwatcher) {
        watcher = passwordwatcher;
    }

    @Override
    public void run() {
        if (watcher.passwordView.savedPassword == null) {
            if (watcher.passwordView.firstInput == null) {
                watcher.passwordView.firstInput = watcher.passwordView.passwordEdit.getText().toString();
                watcher.passwordView.back();
            }
            else {
                watcher.passwordView.confirmInput = watcher.passwordView.passwordEdit.getText().toString();
                if (watcher.passwordView.firstInput.equals(watcher.passwordView.confirmInput)) {
                    String s = watcher.passwordView.firstInput;
                    String s1 = new String(Base64Codec.encode(ActiveTracker.getBytes(s)));
                    AppPreferenceStore.setHideAppsPassword(watcher.passwordView.context, s1);
                    watcher.passwordView.savedPassword = watcher.passwordView.firstInput;
                    watcher.passwordView.post(watcher.passwordView.finishRunnable);
                } else {
                    watcher.passwordView.goForward();
                }
            }
        } else if (watcher.passwordView.isChangingPassword) {
            if(watcher.passwordView.firstInput == null) {
                watcher.passwordView.firstInput = watcher.passwordView.passwordEdit.getText().toString();
                if(!watcher.passwordView.savedPassword.equals(watcher.passwordView.firstInput)) {
                    watcher.passwordView.firstInput = null;
                    watcher.passwordView.wrongOldPassword = true;
                    watcher.passwordView.goForward();
                } else {
                    watcher.passwordView.titleView.setText(R.string.hide_apps_new_password_title);
                    watcher.passwordView.back();
                }
            } else if (watcher.passwordView.newPassword == null) {
                watcher.passwordView.newPassword = watcher.passwordView.passwordEdit.getText().toString();
                watcher.passwordView.titleView.setText(R.string.hide_apps_confirm_new_password);
                watcher.passwordView.back();
            } else if (watcher.passwordView.newPasswordConfirm == null) {
                watcher.passwordView.newPasswordConfirm = watcher.passwordView.passwordEdit.getText().toString();
                if(watcher.passwordView.newPassword.equals(watcher.passwordView.newPasswordConfirm)) {
                    watcher.passwordView.savedPassword = watcher.passwordView.newPassword;
                    String password = watcher.passwordView.savedPassword;
                    String enCode = new String(Base64Codec.encode(ActiveTracker.getBytes(password)));
                    AppPreferenceStore.setHideAppsPassword(watcher.passwordView.context, enCode);
                    watcher.passwordView.post(watcher.passwordView.finishRunnable);
                } else {
                    watcher.passwordView.firstInput = null;
                    watcher.passwordView.newPassword = null;
                    watcher.passwordView.newPasswordConfirm = null;
                    watcher.passwordView.newPasswordMismatch = true;
                    watcher.passwordView.goForward();
                }
            }
        } else {
            watcher.passwordView.post(watcher.passwordView.finishRunnable);
        }
    }
}
