/*
 * Handles a click on a tab by selecting that tab's resource by index, then redrawing the top bar.
 * resourceType is read after the selection, so the bar reflects whatever selectTabResource set.
 */
package com.android.thememanager.activity;

import android.view.View;

class ThemeTabClickListener implements View.OnClickListener {
   final ThemeTabActivity activity;
   final int tabIndex;

   ThemeTabClickListener(ThemeTabActivity activity, int tabIndex) {
      this.activity = activity;
      this.tabIndex = tabIndex;
   }

   @Override
   public void onClick(View view) {
      this.activity.selectTabResource(this.tabIndex);
      this.activity.updateTopBarBackground(this.activity.resourceType);
   }
}
