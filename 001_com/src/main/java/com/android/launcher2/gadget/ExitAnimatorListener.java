package com.android.launcher2.gadget;

class ExitAnimatorListener
        extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final HostBinder host;

    ExitAnimatorListener(HostBinder paramHostBinder) {
        this.host = paramHostBinder;
    }

    @Override
    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
        // Passes the host's owner and a new ExitCallback wrapping this listener to AnimationHost.
        AnimationHost.access$400(this.host.owner, new ExitCallback(this));
    }
}
