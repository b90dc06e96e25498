/*
 * Callbacks that attach a view and set whether it is shown.
 */
package com.android.launcher2;

import android.view.View;

public interface ViewActionListener {
  void attachView(View view);

  void setShown(boolean shown);
}
