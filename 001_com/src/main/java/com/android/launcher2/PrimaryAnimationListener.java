package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Forwards primary animation events to the provider's listener, then finishes the host's
 * animation.
 */
class PrimaryAnimationListener
  implements Animation.AnimationListener
{
  final PagedView host;

  PrimaryAnimationListener(PagedView paramPagedView)
  {
    host = paramPagedView;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Provider and listener may both be null; finishAnimation still runs in either case.
    if (host.adapter != null)
    {
      Animation.AnimationListener localAnimationListener = host.adapter.getPageOutAnimationListener();
      if (localAnimationListener != null)
        localAnimationListener.onAnimationEnd(paramAnimation);
    }
    // Always called after forwarding, so the host finishes even without an outside listener.
    host.onShowStateChanged(host.isShowing());
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    if (host.adapter != null)
    {
      Animation.AnimationListener localAnimationListener = host.adapter.getPageOutAnimationListener();
      if (localAnimationListener != null)
        localAnimationListener.onAnimationStart(paramAnimation);
    }
  }
}
