/*
 * Posted 200 ms after mode-1 entry. It shows the trend chart through the task's view.
 */
package com.miui.weather.view;

class TrendShowTask implements Runnable {
     final ShowWeatherTask showTask;
     
     TrendShowTask(ShowWeatherTask showTask) {
         this.showTask = showTask;
     }

     @Override
     public void run() {
         showTask.view.showTrend();
     }
}
