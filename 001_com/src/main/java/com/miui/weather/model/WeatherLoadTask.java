/*
 * AsyncTask that loads weather for a WeatherDataLoader. onPreExecute sets the loader's isLoading
 * flag. doInBackground calls loadWeather with the stored city key, day count and refresh flag.
 * onPostExecute passes the result to the loader's callback on the UI thread, then clears
 * isLoading.
 */
package com.miui.weather.model;

import android.os.AsyncTask;

class WeatherLoadTask extends AsyncTask {
    final String cityKey;
    final int days;
    final boolean forceRefresh;
    final WeatherDataLoader weatherModel;


    WeatherLoadTask(WeatherDataLoader weatherModel, String cityKey, int days, boolean forceRefresh) {
        this.weatherModel = weatherModel;
        this.cityKey = cityKey;
        this.days = days;
        this.forceRefresh = forceRefresh;
    }

    protected Object doInBackground(Object[] voids) {
        return fetchWeather((Void[]) voids);
    }

    protected void onPostExecute(Object result) {
        deliverResult((WeatherResult) result);
    }

    protected void onPreExecute() {
        this.weatherModel.isLoading = true;
    }

    protected WeatherResult fetchWeather(Void... params) {
        return this.weatherModel.loadWeather(this.cityKey, this.days, this.forceRefresh);
    }
    protected void deliverResult(WeatherResult result) {
        // With a null callback the result is dropped, but isLoading is still cleared.
        if (this.weatherModel.callback != null) {
            this.weatherModel.callback.onResult(result);
        }
        this.weatherModel.isLoading = false;
    }
}
