/*
 * Switches ThemeTabActivity between its local and online tab sets on each click. It flips
 * localMode and reloads the matching tabs, and tells the optional tabListener to reset or restore.
 * It then relabels the switcher button, re-reads the resource context and type, and redraws the
 * top bar.
 */
package com.android.thememanager.activity;

import android.view.View;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceManager;

class ThemeTabToggleListener implements View.OnClickListener {
   final ThemeTabActivity activity;

   ThemeTabToggleListener(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // localMode is flipped first, so the branch below reloads the tabs for the new mode.
      this.activity.localMode = !this.activity.localMode;
      if(this.activity.localMode) {
         this.activity.reloadLocalTabs(this.activity.resourceType);
         if(this.activity.tabListener != null) {
            this.activity.tabListener.onTabReset();
         }
      } else {
         this.activity.reloadTabs(this.activity.resourceType, true);
         if(this.activity.tabListener != null) {
            this.activity.tabListener.onTabRestore();
         }
      }

      // While in local mode the button shows title_online, and otherwise it shows resource_my.
      this.activity.resourceSwitcherButton.setText(this.activity.localMode ? R.string.title_online : R.string.resource_my);
      // The context and type are re-read after the tabs reload, so the top bar uses whatever
      // context ResourceManager holds then. The type is -1 when the extra is missing.
      this.activity.resourceContext = ResourceManager.getInstance().getResourceContext();
      this.activity.resourceType = (Long)this.activity.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
      this.activity.updateTopBarBackground(this.activity.resourceType);
   }
}
