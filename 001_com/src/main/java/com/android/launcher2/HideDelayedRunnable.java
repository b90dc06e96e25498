package com.android.launcher2;

class HideDelayedRunnable
        implements Runnable {
    final DeleteZone zone;

    HideDelayedRunnable(DeleteZone deletezone) {
        zone = deletezone;
    }

    @Override
    public void run() {
        zone.trashIcon.setImageDrawable(null);
    }
}
