/*
 * When the animation ends, a new PageLoadTask wrapping this listener is passed, with the owning
 * PageLoadRunnable's controller, to DetailController.access$600.
 */
package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class PageLoadAnimatorListener extends AnimatorListenerAdapter {
    final PageLoadRunnable owner;

    PageLoadAnimatorListener(PageLoadRunnable owner) {
        super();
        this.owner = owner;
    }
 
    @Override
    public void onAnimationEnd(Animator animation) {
      DetailController.access$600(owner.controller, new PageLoadTask(this));
    }
}
