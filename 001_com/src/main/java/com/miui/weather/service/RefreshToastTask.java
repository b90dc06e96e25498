/*
 * Shows a short toast holding the no-network description, built from the application context of
 * the service's mContext, each time this runnable runs.
 */
package com.miui.weather.service;

import android.widget.Toast;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class RefreshToastTask implements Runnable {
    final ServiceUpdateWeather mService;

    RefreshToastTask(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void run() {
        ToastUtils.makeText(mService.mContext.getApplicationContext(),
                R.string.no_network_description, Toast.LENGTH_SHORT).show();
    }

}
