package com.android.launcher2;

import android.view.View;

/**
 * Hides the given view with INVISIBLE, so it keeps its layout space.
 */
class HideViewRunnable
  implements Runnable
{
  final HotSeats hotSeats;
  final View view;

  HideViewRunnable(HotSeats paramHotSeats, View paramView)
  {
    hotSeats = paramHotSeats;
    view = paramView;
  }

  public void run()
  {
    view.setVisibility(4);
  }
}
