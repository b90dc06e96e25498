/*
 * Drives one locating attempt as an Android Handler that is also the LocationResultListener for
 * its locators. A start message on this Handler launches the Baidu locator, and a Baidu failure
 * falls back to the Android network locator. The first location found, or null on timeout, stops
 * both locators. The result is then handed to the subclass's onLocationResult through
 * TaskExecutor.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.common.library.thread.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LocationBase extends Handler implements LocationResultListener {

    /**
     * Set once by stop() and never cleared, so a stopped instance ignores later start and finish
     * messages.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    private NetworkLocator networkLocator = new NetworkLocator();
    private BaiduLocator baiduLocator = new BaiduLocator();

    protected Context mContext = null;

    protected LocationBase(Context context) {
        mContext = context;
    }

    /*
     * Marks this instance as stopped and stops both the Android network
     * locator and the Baidu locator.
     */
    public void stop() {
        stopped.set(true);

        if (networkLocator != null) {
            networkLocator.stop();
        }

        if (baiduLocator != null) {
            baiduLocator.stop();
        }
    }

    /*
     * Stops locating and hands the location (null if none was found) to
     * onLocationResult() through the thread pool.
     */
    private void handleLocationResult(Location location) {
        Log.d("GetLocationBase", "handleLocationResult() - location: " + (location == null ? "null" : location.toString()));
        // Stopping first unregisters the Baidu callback and clears the network locator's listener,
        // so later fixes from them do not reach this object.
        stop();

        // The subclass's onLocationResult runs in the submitted task, not inside handleMessage or
        // the locator callback.
        TaskExecutor.execute(new LocationResultRunnable(this, location));
    }

    private boolean isStopped() {
        return stopped.get();
    }

    @Override
    public void onLocationFound(Location location) {
        Log.d("GetLocationBase", "get location from Android provider: " + (location == null ? "null" : "ok"));

        handleLocationResult(location);
    }

    @Override
    public void onLocationFailed() {
        Log.d("GetLocationBase", "onNotGetLocation: can not get location by baidu sdk, use android sdk");
        // The network locator calls back into onLocationFound on this same object.
        networkLocator.startNetworkLocating(mContext, this);
    }

    protected abstract void onLocationResult(Location location);

    protected void sendTestLocationMessage() {
        sendEmptyMessage(MSG_START_TEST_LOCATION);
    }

    protected void sendStartMessage() {
        sendEmptyMessage(MSG_START_LOCATION);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on this Handler's Looper thread, so a LocationBase must be created on a thread that
        // has a Looper.
        if (msg.what == MSG_START_LOCATION) {
            Log.d("GetLocationBase", "handle message: start to get location");
            if (!isStopped()) {
                baiduLocator.startLocating(mContext, this);
            }
        }
        else if (msg.what == MSG_FINISHED) {
            if (!isStopped()) {
                // No location is known here, so the result is reported as null.
                handleLocationResult(null);
            }
        }
        else if (msg.what == MSG_TIMEOUT) {
            Log.d("GetLocationBase", "can not get location due to time out; notify caller");
            // If we time out, we just notify the caller.
            handleLocationResult(null);
        }
        else if (msg.what == MSG_START_TEST_LOCATION){
            if(baiduLocator != null){
                baiduLocator.requestTestLocation(mContext, this);
            }
        }
    }


    /**
     * Internal what codes for the messages this Handler sends to itself.
     */
    private static final int MSG_START_LOCATION = 1;
    private static final int MSG_FINISHED = 2;
    private static final int MSG_TIMEOUT = 3;
    private static final int MSG_START_TEST_LOCATION = 4;
}
