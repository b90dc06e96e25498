/*
 * Dialog button handler that cancels the update check's running AsyncTask with interruption
 * allowed when the button is pressed.
 */
package com.miui.mihome;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateCheckTask task;

    CancelClickListener(UpdateCheckTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.runningTask.cancel(true);
    }
}
