/*
 * Callbacks for a component that is shown, hidden, refreshed and closed, and that reports its
 * state and scale.
 */
package com.android.launcher2;

import android.graphics.Rect;

public interface Lifecycle {
  float computeScale(Rect rect);

  int getState();

  void onClose();

  void onHide();

  void onRefresh();

  void onShow();

  void setDragEnabled(boolean enabled, boolean cancelled);

  void setTitle(CharSequence text);
}
