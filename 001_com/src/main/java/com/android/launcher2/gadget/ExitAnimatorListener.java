/*
 * When the animation ends, passes the bound host's owner and a new ExitCallback wrapping this
 * listener to AnimationHost.access$400.
 */
package com.android.launcher2.gadget;

class ExitAnimatorListener
        extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final HostBinder host;

    ExitAnimatorListener(HostBinder paramHostBinder) {
        this.host = paramHostBinder;
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        AnimationHost.access$400(this.host.owner, new ExitCallback(this));
    }
}
