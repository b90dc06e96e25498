package miui.mihome.resourcebrowser.view;

import android.content.DialogInterface;
import android.content.Intent;

class AccountSyncSettingsClickListener implements DialogInterface.OnClickListener {
    final DownloadRightsTask task;

    AccountSyncSettingsClickListener(DownloadRightsTask downloadRightsTask) {
        this.task = downloadRightsTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.XIAOMI_ACCOUNT_SYNC_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.task.handler.mContext.startActivity(intent);
    }
}
