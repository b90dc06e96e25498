/*
 * Runs one location request on its Handler's thread. Message 1 starts Baidu locating and message 4
 * a random test fix, while messages 2 and 3 end the request with no fix. Results arrive through
 * LocationCallback, and a Baidu failure falls back to the Android network provider. Any result,
 * including null, stops both getters and is then passed to the subclass's handleLocation2. The
 * stopped flag is set and never cleared, so an instance serves a single request.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseLocationGetter extends Handler implements LocationCallback {
    protected Context mContext = null;
    /**
     * Once true, messages 1 and 2 are ignored; message 3 still delivers a null result.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private SdkLocationGetter sdkGetter = new SdkLocationGetter();
    private BaiduLocationGetter baiduGetter = new BaiduLocationGetter();

    protected BaseLocationGetter(final Context context) {
        mContext = context;
    }

    public void stop() {
        stopped.set(true);

        if (sdkGetter != null) {
            sdkGetter.stop();
        }

        if (baiduGetter != null) {
            baiduGetter.stop();
        }
    }


    /**
     * stop runs first, so the Android listener's callback is cleared and the Baidu listener is
     * unregistered before the subclass works on this fix.
     */
    private void handleLocationResult2(Location location) {
        Log.d("MiHomeLog-GetLocationBase", "handleLocationResult() - location: " + (location == null ? "null" : location.toString()));
        stop();
        handleLocation2(location);
    }

    private boolean isStopped() {
        return stopped.get();
    }

    @Override
    public void onLocation(Location location) {
        // Reached from the Baidu, test and Android paths alike, not only the Android provider.
        Log.d("MiHomeLog-GetLocationBase", "get location from Android provider: " + (location == null ? "null" : "ok"));
        handleLocationResult2(location);
    }

    @Override
    public void onLocationFailed() {
        Log.d("MiHomeLog-GetLocationBase", "onNotGetLocation: can not get location by baidu sdk, use android sdk");
        // This object stays the callback, so the Android fix also ends in handleLocationResult2.
        sdkGetter.startSdkLocation(mContext, this);
    }

    protected void requestTestLocation() {
        // Messages are queued and handled later on the Looper this Handler was bound to, which the
        // no-argument Handler constructor takes from the constructing thread.
        sendEmptyMessage(4);
    }

    protected void requestBaiduLocation() {
        sendEmptyMessage(1);
    }

    // 1: start locating, 2: give up if not stopped yet, 3: time out, 4: random test location
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Log.d("MiHomeLog-GetLocationBase", "handle message: start to get location");
            if (!isStopped()) {
                baiduGetter.startBaiduLocation(mContext, this);
            }
        } else if (msg.what == 2) {
            if (!isStopped()) {
                handleLocationResult2(null);
            }
        } else if (msg.what == 3) {
            Log.d("MiHomeLog-GetLocationBase", "can not get location due to time out; notify caller");
            handleLocationResult2(null);
        } else if(msg.what == 4) {
            if (baiduGetter != null) {
                baiduGetter.startTestLocation(mContext, this);
            }
        }
    }

    /**
     * Called after both getters are stopped; location is null when locating failed or timed out.
     */
    protected abstract void handleLocation2(Location location);

}
