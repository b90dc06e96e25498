/*
 * Runnable that shows a short no-network toast using the application context of the service's
 * mContext. Toast needs a thread with a Looper, so run it on one.
 */
package com.miui.weather.service;

import android.widget.Toast;

import com.miui.mihome2.R;

class NoNetworkToast implements Runnable {
    final ServiceUpdateWeather service;

    NoNetworkToast(ServiceUpdateWeather service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service.mContext.getApplicationContext(), R.string.no_network_description,
                Toast.LENGTH_SHORT).show();
    }
}
