/*
 * Background job submitted by show(): loads the first stored city, then its weather. loadWeather
 * needs the city code that loadCurrentCity sets.
 */
package com.miui.weather.view;

class LoadWeatherTask implements Runnable {
    final WeatherTrendAndCitySelectedView view;
        LoadWeatherTask(WeatherTrendAndCitySelectedView owner) {
            view = owner;
            }

        @Override
        public void run() {
                view.loadCurrentCity();
                view.loadWeather();
        }
 }
