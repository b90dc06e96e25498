/*
 * Handles a click on a tab page by selecting the resource at its index and then redrawing the top
 * bar. resourceType is read after the selection, so the bar uses the updated type.
 */
package com.android.thememanager.activity;

import android.view.View;

class ThemeTabPageClickListener implements View.OnClickListener {
   final ThemeTabActivity activity;
   final int tabIndex;

   ThemeTabPageClickListener(ThemeTabActivity activity, int tabIndex) {
      this.activity = activity;
      this.tabIndex = tabIndex;
   }

   @Override
   public void onClick(View view) {
      this.activity.selectTabResource(this.tabIndex);
      this.activity.updateTopBarBackground(this.activity.resourceType);
   }
}
