/*
 * Tracks lock-screen status (battery, time, ringer mode, phone state and provisioning) and relays
 * each change to every registered StatusCallback. The constructor registers a receiver for
 * phone-state and ringer-mode actions, and, through registerTimeReceiver, one for time and battery
 * actions. The notify methods and updateBatteryStatus send events to the listeners. Battery
 * updates pass through isBatteryStatusChanged first, and the last status is kept for the getters.
 * Provisioning is read from secure settings and, while still false, watched by an observer that
 * removes itself once it turns true.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

public class KeyguardStatusMonitor {
    /**
     * Raw list of listeners; addCallback keeps it free of duplicates, and every notify loop casts
     * each entry back to StatusCallback.
     */
    private ArrayList callbacks;
    final Context mContext;
    BroadcastReceiver mReceiver;
    BroadcastReceiver timeReceiver;
    private BatteryStatus batteryStatus;

    ContentObserver provisionObserver;
    Handler mHandler;

    boolean deviceProvisioned;
    private int retryCount;

    public KeyguardStatusMonitor(Context context) {
        retryCount = 0;
        callbacks = new ArrayList();
        mReceiver = new CallStateReceiver(this);
        timeReceiver = new TimeReceiver(this);

        mContext = context;
        mHandler = new MonitorHandler(this);
        deviceProvisioned = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 0) != 0;

        if (!deviceProvisioned) {
            provisionObserver = new ProvisionContentObserver(this, mHandler);
            mContext.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.DEVICE_PROVISIONED),
                    false,
                    provisionObserver
            );
            // Read again after the observer is registered, so a provisioning change that lands
            // between the first read and the registration is not missed.
            deviceProvisioned = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.DEVICE_PROVISIONED, 0) != 0;
        }
        // Seed status is unplugged at level 100. The first real update counts as a change if it is
        // plugged via AC or USB or below 15; an unplugged update at 15 or more is not reported.
        batteryStatus = new BatteryStatus(BatteryManager.BATTERY_STATUS_UNKNOWN, 100, 0, 0);

        IntentFilter theFilter = new IntentFilter();
        theFilter.addAction("android.intent.action.PHONE_STATE");
        theFilter.addAction("android.media.RINGER_MODE_CHANGED");
        mContext.registerReceiver(mReceiver, theFilter);
        registerTimeReceiver();
    }

    void updateBatteryStatus(BatteryStatus status) {
        boolean changed = isBatteryStatusChanged(batteryStatus, status);
        // The field is replaced before the listeners run, so isBatteryChargingOrFull, which reads
        // the field, reflects the new reading; the old status is only needed for the comparison.
        batteryStatus = status;
        if (!changed) {
            return;
        }
        for (int i = 0; i < this.callbacks.size(); ++i) {
            StatusCallback theCallback = (StatusCallback) this.callbacks.get(i);
            theCallback.onBatteryChanged(isBatteryChargingOrFull(), isPlugged(status), status.level);
        }

    }

    /**
     * Reports a change when the plugged state flips, when it stays plugged and the charge status
     * or level differs, or when it stays unplugged and the new level is below 15 and differs.
     * Example: unplugged 50 to unplugged 40 gives false; unplugged 15 to unplugged 14 gives true.
     */
    private static boolean isBatteryStatusChanged(BatteryStatus oldStatus, BatteryStatus newStatus) {
        boolean plugged = isPlugged(newStatus);
        boolean oldPlugged = isPlugged(oldStatus);
        boolean statusChanged;
        if (oldPlugged && plugged && oldStatus.status != newStatus.status) {
            statusChanged = true;
        } else {
            statusChanged = false;
        }
        if (oldPlugged == plugged && !statusChanged && (!plugged || oldStatus.level == newStatus.level) && (plugged || !isLowLevel(newStatus) || newStatus.level == oldStatus.level)) {
            return false;
        }
        return true;
    }

    private static boolean isPlugged(BatteryStatus status) {
        // Only AC and USB count; any other plugged value, 0 included, counts as unplugged.
        return status.plugged == BatteryManager.BATTERY_PLUGGED_AC || status.plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    private static boolean isLowLevel(BatteryStatus status) {
        return status.level < 15;
    }

    final void notifyTimeUpdate() {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            StatusCallback theCallback = (StatusCallback) this.callbacks.get(i);
            theCallback.onTimeChanged();
        }
    }

    /**
     * Compares with equals and logs a stack trace instead of adding the same listener twice, so
     * each listener hears an event once.
     */
    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        } else {
            Log.e("KeyguardUpdateMonitor", "Object tried to add another INFO callback", new Exception("Whoops"));
        }
    }

    protected void notifyRingerModeChanged(int mode) {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            StatusCallback theCallback = (StatusCallback) this.callbacks.get(i);
            theCallback.onRingerModeChanged(mode);
        }
    }

    protected void notifyPhoneStateChanged(String state) {
        for (int i = 0; i < this.callbacks.size(); ++i) {
            StatusCallback theCallback = (StatusCallback) this.callbacks.get(i);
            theCallback.onPhoneStateChanged(state);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Still set only if provisioning never completed; ProvisionContentObserver nulls this
        // field after unregistering itself.
        if (provisionObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(provisionObserver);
        }
        super.finalize();
    }

    /**
     * Not wrapped in a try block, so unlike unregisterTimeReceiver a call while the receiver is
     * not registered throws.
     */
    public void unregisterPhoneStateReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    public void removeCallback(Object callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Battery-changed is in this filter, so battery broadcasts go to the time receiver, not the
     * phone-state one.
     */
    public void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(timeReceiver, filter);
    }

    public void unregisterTimeReceiver() {
        // Swallows the exception the platform throws for a receiver that is not registered, so
        // repeat calls do no harm.
        try {
            mContext.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            Log.i("KeyguardUpdateMonitor", "unregisterReceiver exception, may not register");
        }
    }

    public boolean isBatteryPluggedIn() {
        return isPlugged(batteryStatus);
    }

    public int getBatteryLevel() {
        return batteryStatus.level;
    }

    public boolean isBatteryChargingOrFull() {
        return isPlugged(batteryStatus) || isLowLevel(batteryStatus);
    }
}
