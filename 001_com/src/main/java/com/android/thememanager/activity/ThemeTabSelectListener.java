/*
 * Handles a click on a tab by switching the activity to the special type at tabIndex, with the
 * boolean flag set to true. It then updates the bottom bar icons and the top bar from the type
 * read after the switch. tabIndex must lie within specialTypeIds.
 */
package com.android.thememanager.activity;

import android.view.View;

class ThemeTabSelectListener implements View.OnClickListener {
   final ThemeTabActivity activity;
   final int tabIndex;

   ThemeTabSelectListener(ThemeTabActivity activity, int tabIndex) {
      this.activity = activity;
      this.tabIndex = tabIndex;
   }

   @Override
   public void onClick(View view) {
      this.activity.setResourceType(ThemeTabActivity.specialTypeIds[this.tabIndex], true);
      this.activity.updateBottomBarIcons(this.activity.resourceType);
      this.activity.updateTopBarBackground(this.activity.resourceType);
   }
}
