package com.android.launcher2;

class HideIndicatorRunnable
        implements Runnable {
    final DeleteZone zone;

    HideIndicatorRunnable(DeleteZone deletezone) {
        zone = deletezone;
    }

    @Override
    public void run() {
        zone.indicatePanel.setBackgroundDrawable(null);
    }
}
