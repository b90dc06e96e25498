/*
 * Delayed runnable that shows the forecast trend chart through the view held by its
 * ShowWeatherTask.
 */
package com.miui.weather.view;

class TrendShowRetryTask implements Runnable {
     final ShowWeatherTask showTask;
     
     TrendShowRetryTask(ShowWeatherTask showTask) {
         this.showTask = showTask;
     }

     @Override
     public void run() {
         showTask.view.showTrend();
     }
}
