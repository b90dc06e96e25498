/*
 * Tracks battery state for the lock screen and passes changes to registered BatteryInfoCallback
 * objects. The constructor reads the device-provisioned setting and registers
 * DeviceProvisionedObserver if that setting is still off. It then registers two InfoReceiver
 * instances, one for phone and ringer broadcasts and one for time and battery broadcasts.
 * updateStatus compares each new BatteryStatus with the stored one through hasChanged and notifies
 * callbacks only when the change matters, while the other notify methods forward level, message
 * and unavailable events straight to every callback. The time and battery receiver can be
 * unregistered and registered again on its own, and unregisterMonitor removes the phone and ringer
 * receiver.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public class BatteryStatusMonitor {
    /**
     * Package-visible so DeviceProvisionedObserver can reach the content resolver through it.
     */
    final Context mContext;
    /**
     * Holds the last status passed to updateStatus, and isCharging, getLevel and
     * isBatteryInfoValid all read it.
     */
    private BatteryStatus batteryStatus;
    private int retryCount = 0;
    /**
     * Written by the constructor and by DeviceProvisionedObserver.onChange, which also clears
     * provisionedObserver once it sees provisioning.
     */
    boolean deviceProvisioned;
    /**
     * Non-null only while the observer is registered; finalize and the observer itself unregister
     * it.
     */
    ContentObserver provisionedObserver;

    static interface Messages {
        public final static int INFO_UNAVAILABLE = 301;
        public final static int BATTERY_UPDATE = 302;
        public final static int LEVEL_CHANGED = 305;
        public final static int MESSAGE_CHANGED = 306;
    }

    /**
     * Bound to the looper of the thread that runs the constructor, so provisioning changes are
     * delivered on that thread.
     */
    Handler mHandler;
    /**
     * Untyped list of BatteryInfoCallback objects; addCallback keeps out duplicates, and each
     * notify method walks the list in registration order.
     */
    private ArrayList callbacks = new ArrayList();

    /**
     * The two receivers are separate instances so the time and battery filter can be unregistered
     * without dropping the phone and ringer filter.
     */
    BroadcastReceiver mReceiver = new InfoReceiver(this);
    BroadcastReceiver infoReceiver = new InfoReceiver(this);

    public BatteryStatusMonitor(Context context) {
        mContext = context;
        mHandler = new Handler();

        deviceProvisioned = Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Secure.DEVICE_PROVISIONED, 0) != 0;

        // If the device is not yet provisioned, listen for changes
        // to device provisioning so we can respond if/when it is
        // provisioned.
        if (!deviceProvisioned) {
            provisionedObserver = new DeviceProvisionedObserver(this, mHandler);
            mContext.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.DEVICE_PROVISIONED),
                    false, provisionedObserver);

            // prevent a race condition between where we check the flag and where we register the
            // observer by grabbing the value once again...
            deviceProvisioned = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.DEVICE_PROVISIONED, 0) != 0;
        }
        // Starting status before any battery update arrives; hasChanged compares the first real
        // update against it.
        batteryStatus = new BatteryStatus(BatteryManager.BATTERY_STATUS_UNKNOWN, 100, 0, 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        intentFilter.addAction("android.intent.action.PHONE_STATE_EXT");

        // This receiver is removed only by unregisterMonitor.
        mContext.registerReceiver(mReceiver, intentFilter);
        registerInfoReceiver();
    }

    public void unregisterMonitor() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Public so the time and battery receiver can be attached again after unregisterInfoReceiver.
     */
    public void registerInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(infoReceiver, filter);
    }

    public void unregisterInfoReceiver() {
        // Unregistering a receiver that is not registered throws, so the exception is logged and
        // dropped and a second call does no harm.
        try {
            mContext.unregisterReceiver(infoReceiver);
        } catch (Exception e) {
            Log.i("KeyguardUpdateMonitor", "unregisterReceiver exception, may not register");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Still non-null only if provisioning was never seen; otherwise the observer has already
        // unregistered itself and cleared this field.
        if (provisionedObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(provisionedObserver);
        }
        super.finalize();
    }

    /**
     * Handle {@link Messages#MESSAGE_CHANGED}
     */
    protected void notifyMessageChanged(String message) {
        for (int i = 0; i < callbacks.size(); i++) {
            ((BatteryInfoCallback) callbacks.get(i)).onMessageChanged(message);
        }
    }

    /**
     * Handle {@link Messages#LEVEL_CHANGED}
     */
    protected void notifyLevelChanged(int level) {
        for (int i = 0; i < callbacks.size(); i++) {
            ((BatteryInfoCallback) callbacks.get(i)).onLevelChanged(level);
        }
    }

    final void notifyInfoUnavailable() {
        for (int i = 0; i < callbacks.size(); i++) {
            ((BatteryInfoCallback) callbacks.get(i)).onInfoUnavailable();
        }
    }

    /**
     * Handle {@link Messages#BATTERY_UPDATE}
     */
    void updateStatus(BatteryStatus status) {
        // Compared before the field is overwritten, because hasChanged needs the previous status.
        final boolean changed = hasChanged(this.batteryStatus, status);
        // Stored before the callbacks run so that isBatteryInfoValid, called inside the loop,
        // reflects the new status.
        this.batteryStatus = status;

        if (changed) {
            for (int i = 0; i < callbacks.size(); i++) {
                ((BatteryInfoCallback) callbacks.get(i)).onBatteryChanged(isBatteryInfoValid(),
                        isPowerConnected(status),
                        status.level);
            }
        }
    }

    private static boolean isPowerConnected(BatteryStatus status) {
        // Only AC and USB count as connected; any other plug type reads as not connected.
        return status.plugType == BatteryManager.BATTERY_PLUGGED_AC ||
                status.plugType == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Connecting or disconnecting always counts as a change, and while connected any change of
     * status or level counts. While disconnected, only a level change at low level counts: USB at
     * 50 then unplugged at 50 is a change, unplugged 20 to 19 is not, and unplugged 14 to 13 is.
     */
    private static boolean hasChanged(BatteryStatus old, BatteryStatus news) {
        final boolean powerConnected = isPowerConnected(news);
        final boolean powerWasConnected = isPowerConnected(old);
        final boolean chargingStatusChanged = powerConnected && powerWasConnected
                && old.status != news.status;
        final boolean chargingInfoChanged = powerWasConnected != powerConnected
                || chargingStatusChanged
                || (powerConnected && old.level != news.level);

        return chargingInfoChanged
                || (!powerConnected && isLowLevel(news)
                        && news.level != old.level);
    }

    private static boolean isLowLevel(BatteryStatus status) {
        // Strictly below 15, so level 14 is low and level 15 is not.
        return status.level < 15;
    }

    /**
     * Remove the given observer's callback.
     * 
     * @param callback The callback to remove
     */
    public void removeCallback(Object callback) {
        // Removes the first equal entry and leaves the list unchanged if the object was never
        // added.
        callbacks.remove(callback);
    }

    /**
     * Register to receive battery information (see
     * {@link BatteryInfoCallback}).
     * 
     * @param callback The callback.
     */
    public void addCallback(BatteryInfoCallback callback) {
        // A duplicate registration is rejected and logged with a new exception so the log shows
        // the caller's stack.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        } else {
            Log.e("KeyguardUpdateMonitor", "Object tried to add another INFO callback",
                    new Exception("Whoops"));
        }
    }

    /**
     * @return Whether the power is connected.
     */
    public boolean isCharging() {
        return isPowerConnected(batteryStatus);
    }

    public int getLevel() {
        return batteryStatus.level;
    }

    /**
     * @return Whether the power is connected or the battery level is low.
     */
    public boolean isBatteryInfoValid() {
        // Battery info counts as worth showing when power is connected or when the level is under
        // 15.
        return isPowerConnected(batteryStatus) || isLowLevel(batteryStatus);
    }
}
