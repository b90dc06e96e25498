/*
 * A one-tap lock shortcut that also hosts a generic dialog. onCreate first filters the positive
 * and negative target intents carried in the launching intent. It then lets handleDialogIntent
 * show a dialog if the intent asks for one. Otherwise it locks the device when the admin is
 * active, or shows its own dialog whose button opens LauncherPreferenceActivity. The button and
 * cancel listeners each start their target, if any, and finish this activity.
 */
package com.miui.home.lockdevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.android.launcher2.LauncherPreferenceActivity;
import com.miui.home.util.AppUtils;
import com.miui.home.util.CommonUtils;
import com.miui.mihome2.R;

public class OneKeyLockerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both targets are filtered before handleDialogIntent reads them, because the button
        // listeners start whatever intents remain in these extras.
        restrictDialogTarget(intent, "dialog_postive_intent");
        restrictDialogTarget(intent, "dialog_negative_intent");
        // A false return means the intent did not ask for a dialog, so the shortcut acts as a lock
        // button.
        if (!handleDialogIntent(intent)) {
            if (DeviceAdminHelper.isAdminActive(OneKeyLockerActivity.this)) {
                DeviceAdminHelper.lockDevice(OneKeyLockerActivity.this);
                finish();
            } else {
                // Without admin rights, a built dialog explains the shortcut. No negative text is
                // set, so it has only the positive button, which opens LauncherPreferenceActivity.
                Intent dlgIntent = new Intent();
                dlgIntent.putExtra("only_for_show_dialog", true);
                dlgIntent.putExtra("dialog_title", getString(R.string.one_key_locker_title));
                dlgIntent.putExtra("dialog_content", getString(R.string.lock_device_shortcut_tip));
                dlgIntent.putExtra("dialog_postive_intent", new Intent(
                        OneKeyLockerActivity.this, LauncherPreferenceActivity.class));
                handleDialogIntent(dlgIntent);
            }
        }
    }

    /**
     * Keeps a nested target intent only if it resolves to an exported activity that needs no
     * permission. Otherwise the extra is removed and that button only finishes. A kept target has
     * its read and write URI grant flags cleared and is written back under the same key.
     */
    private void restrictDialogTarget(Intent intent, String key) {
        Intent target = intent.getParcelableExtra(key);
        if (target == null) {
            return;
        }
        ResolveInfo info = getPackageManager().resolveActivity(target, 0);
        ActivityInfo activityInfo = info == null ? null : info.activityInfo;
        if (activityInfo == null || !activityInfo.exported || activityInfo.permission != null) {
            intent.removeExtra(key);
            return;
        }
        target.setFlags(target.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        intent.putExtra(key, target);
    }

    private boolean handleDialogIntent(Intent intent) {
        boolean bHandleCommand = false;
        // Returns true whenever only_for_show_dialog is set, even when the dialog is skipped.
        // Callers treat false as "lock instead".
        if (intent.getBooleanExtra("only_for_show_dialog", false)) {
            bHandleCommand = true;
            String defaultUsedText = intent.getStringExtra("dialog_default_used_text");
            String defaultUsedKey = intent.getStringExtra("dialog_default_used_key");
            // A stored always-use choice skips the dialog only when checkbox text was supplied;
            // with empty text the dialog always shows.
            if (!TextUtils.isEmpty(defaultUsedText) && AppUtils.isAlwaysUsed(this, defaultUsedKey, false)) {
                finish();
            } else {
                String title = intent.getStringExtra("dialog_title");
                String message = intent.getStringExtra("dialog_content");
                String postiveText = intent.getStringExtra("dialog_postive_text");
                Intent postiveIntent = intent.getParcelableExtra("dialog_postive_intent");
                if (TextUtils.isEmpty(postiveText)) {
                    postiveText = getString(android.R.string.ok);
                }

                String negativeText = intent.getStringExtra("dialog_negative_text");
                Intent negativeIntent = intent.getParcelableExtra("dialog_negative_intent");
                // Defaults to false, so Back does not cancel the dialog unless the caller allows
                // it.
                boolean cancelable = intent.getBooleanExtra("dialog_can_cancel", false);
                View dialogView = CommonUtils.createDialogView(this, title, message, 0, null, defaultUsedText);

                // findViewById returns null when the view has no alwaysUse child, which is why
                // both listeners check checkBox for null.
                CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.alwaysUse);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView, 0, 0, 0, 0);
                builder.setCancelable(cancelable);
                builder.setOnCancelListener(new CancelClickListener(this));
                builder.setPositiveButton(postiveText, new PositiveClickListener(this, postiveIntent, checkBox, defaultUsedKey));

                if (negativeText != null) {
                    builder.setNegativeButton(negativeText, new NegativeClickListener(this, negativeIntent, checkBox, defaultUsedKey));
                }

                builder.show();
            }
        }

        return bHandleCommand;
    }

}
