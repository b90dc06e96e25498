/*
 * Finishes the header controller's activity when the bound view is clicked, which closes the
 * screen.
 */
package com.android.thememanager.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
   final ThemeHeaderController owner;

   CloseClickListener(ThemeHeaderController controller) {
      this.owner = controller;
   }

   @Override
   public void onClick(View view) {
      this.owner.activity.finish();
   }
}
