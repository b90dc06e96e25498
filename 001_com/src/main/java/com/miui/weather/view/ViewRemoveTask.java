package com.miui.weather.view;

class ViewRemoveTask implements Runnable {
    final WeatherTrendAndCitySelectedView view;

    ViewRemoveTask(WeatherTrendAndCitySelectedView owner) {
        view = owner;
    }

    @Override
    public void run() {
        // Detach first, then recycle bitmaps, then clear sShowing, so a new show() cannot begin
        // before teardown ends.
        view.mLauncher.getDragLayer().removeView(view);
        view.recycle();
        WeatherTrendAndCitySelectedView.sShowing = false;
    }
}
