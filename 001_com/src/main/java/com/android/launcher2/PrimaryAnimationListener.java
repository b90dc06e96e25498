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
    if (host.listenerProvider != null)
    {
      Animation.AnimationListener localAnimationListener = host.listenerProvider.getPrimaryAnimationListener();
      if (localAnimationListener != null)
        localAnimationListener.onAnimationEnd(paramAnimation);
    }
    // Always called after forwarding, so the host finishes even without an outside listener.
    host.finishAnimation();
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    if (host.listenerProvider != null)
    {
      Animation.AnimationListener localAnimationListener = host.listenerProvider.getPrimaryAnimationListener();
      if (localAnimationListener != null)
        localAnimationListener.onAnimationStart(paramAnimation);
    }
  }
}
