/*
 * Dismiss listener bound to a MenuClickListener; dismissing the popup runs no code.
 */
package com.android.thememanager;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final MenuClickListener owner;

  PopupDismissListener(MenuClickListener listener) {
    owner = listener;
  }

  @Override
  public void onDismiss() {
  }
}
