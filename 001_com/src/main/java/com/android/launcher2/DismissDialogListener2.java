/*
 * Dialog button listener that keeps a launcher reference; its click handler takes no action.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
   final Launcher launcher;

   DismissDialogListener2(Launcher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
