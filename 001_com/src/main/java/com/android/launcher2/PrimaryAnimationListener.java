/*
 * Relays a PagedView animation's start and end to the adapter's page-out listener when an adapter
 * and that listener both exist. On end, it also reports the view's current showing state through
 * onShowStateChanged.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class PrimaryAnimationListener
  implements Animation.AnimationListener
{
  final PagedView host;

  PrimaryAnimationListener(PagedView pagedView)
  {
    host = pagedView;
  }

  public void onAnimationEnd(Animation animation)
  {
    if (host.adapter != null)
    {
      Animation.AnimationListener listener = host.adapter.getPageOutAnimationListener();
      if (listener != null)
        listener.onAnimationEnd(animation);
    }
    // Runs after the forwarded callback and even when there is no adapter, so every animation end
    // reports the showing state.
    host.onShowStateChanged(host.isShowing());
  }

  /**
   * Repeats are not forwarded to the adapter's listener.
   */
  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    if (host.adapter != null)
    {
      Animation.AnimationListener listener = host.adapter.getPageOutAnimationListener();
      if (listener != null)
        listener.onAnimationStart(animation);
    }
  }
}
