/*
 * Posted task that hides a view by setting it INVISIBLE, which keeps its layout space, unlike
 * GONE.
 */
package com.android.launcher2;

import android.view.View;

class HideViewRunnable
  implements Runnable
{
  final HotSeats hotSeats;
  final View view;

  HideViewRunnable(HotSeats seats, View targetView)
  {
    hotSeats = seats;
    view = targetView;
  }

  public void run()
  {
    view.setVisibility(View.INVISIBLE);
  }
}
