/*
 * Ends the app by killing its own process as soon as the dialog it is attached to is dismissed.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

final class ProcessKillListener implements DialogInterface.OnDismissListener {
    ProcessKillListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
