package com.android.launcher2;

import com.miui.weather.model.CityEntry;
import com.miui.weather.model.WeatherDao;

import java.util.List;

class WeatherRefreshTask implements Runnable {
    final WeatherBackground background;

    WeatherRefreshTask(WeatherBackground weatherBackground) {
        this.background = weatherBackground;
    }

    public void run() {
        List<CityEntry> selectedCities = WeatherDao.loadSelectedCities(background.getContext());
        // With no selected cities nothing is requested; only the first selected city's weather is
        // fetched.
        if (selectedCities != null && selectedCities.size() > 0) {
            WeatherDao.requestWeather(background.getContext(), ((CityEntry) selectedCities.get(0)).cityId, 6, new WeatherCallback(this));
        }
    }
}
