/*
 * Dialog button listener that opens the system delete activity for the stored URI.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener {
   final Launcher launcher;
   final Uri uri;

   UninstallClickListener(Launcher launcher, Uri uri) {
      this.launcher = launcher;
      this.uri = uri;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.intent.action.DELETE", this.uri);
      this.launcher.startActivity(intent);
      // Cleared right after the launch, before the outcome of the delete activity is known.
      this.launcher.pendingUninstall = null;
   }
}
