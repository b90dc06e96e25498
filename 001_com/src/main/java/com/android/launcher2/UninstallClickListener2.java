package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the delete activity for the given URI when the dialog button is clicked.
 */
class UninstallClickListener2 implements DialogInterface.OnClickListener {

    final Launcher launcher;
    final Uri uri;

    UninstallClickListener2(Launcher launcher, Uri uri) {
        this.launcher = launcher;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for whichever button index arrives in which, and asks for deletion of the uri given
        // at construction.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
        launcher.startActivity(uninstallIntent);
    }

}
