/*
 * Forwards a click to the header controller, which opens the title popup and then flips the arrow
 * direction.
 */
package com.android.thememanager.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
   final ThemeHeaderController owner;

   ActionClickListener(ThemeHeaderController controller) {
      this.owner = controller;
   }

   @Override
   public void onClick(View view) {
      this.owner.showTitlePopup();
      this.owner.toggleArrowDirection();
   }
}
