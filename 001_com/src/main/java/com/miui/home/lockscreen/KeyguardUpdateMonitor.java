/*
 * Collects device state for the lock screen and fans it out to registered InfoCallback listeners.
 * MonitorHandler, created here, turns its messages into calls to the notify methods and the
 * battery handler, so updates reaching listeners that way run on the looper of the thread that
 * built the monitor. Battery readings are filtered so listeners hear only changes in plug state,
 * charging level or low level. Provisioning is tracked through a settings observer that removes
 * itself once the device is provisioned.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public class KeyguardUpdateMonitor {
    private BatteryStatus batteryStatus;
    private ArrayList callbacks = new ArrayList();
    final Context mContext;

    BroadcastReceiver mReceiver = new CallStateReceiver(this);
    Handler mHandler;
    BroadcastReceiver timeReceiver = new TimeReceiver(this);
    ContentObserver provisionObserver;
    boolean deviceProvisioned;
    private int reserved = 0;

    /**
     * Static bridge that lets MonitorHandler reach the private handleBatteryStatus.
     */
    static void handleBatteryStatusStatic(KeyguardUpdateMonitor monitor, BatteryStatus batteryStatus) {
        monitor.handleBatteryStatus(batteryStatus);
    }

    public KeyguardUpdateMonitor(Context context) {
        mContext = context;
        mHandler = new MonitorHandler(this);
        // A missing setting reads as 0, so the device then counts as unprovisioned.
        int i = Settings.Secure.getInt(mContext.getContentResolver(), "device_provisioned", 0);
        deviceProvisioned = (i != 0);
        if (!deviceProvisioned) {
            provisionObserver = new ProvisionObserver(this, mHandler);
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("device_provisioned"), false, provisionObserver);
            // Reread after registering so a change made between the first read and the
            // registration is not missed.
            int j = Settings.Secure.getInt(mContext.getContentResolver(), "device_provisioned", 0);
            deviceProvisioned = (j != 0);
        }
        // Baseline before any real reading: status 1, level 100, plug type 0 (neither AC nor USB,
        // so unplugged) and scale 0; the first reading is compared with it.
        batteryStatus = new BatteryStatus(1, 100, 0, 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("android.intent.action.PHONE_STATE_EXT");
        // This receiver is removed by unregister(); the time receiver below is registered
        // separately and removed only by unregisterTimeReceiver().
        mContext.registerReceiver(mReceiver, filter);
        registerTimeReceiver();
    }

    public void unregister() {
        mContext.unregisterReceiver(mReceiver);
    }
    
    public void registerTimeReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.TIME_TICK");
        localIntentFilter.addAction("android.intent.action.TIME_SET");
        localIntentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        // Battery changes arrive on the same receiver as the time events, so unregistering it also
        // stops battery updates.
        localIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        this.mContext.registerReceiver(this.timeReceiver, localIntentFilter);
    }

    public void unregisterTimeReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught and logged, so a second call only logs.
        try {
            this.mContext.unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
            Log.i("MiHomeLog-KeyguardUpdateMonitor", "unregisterReceiver exception, may not register");
        }
    }

    /**
     * Removes the provisioning observer if it is still registered when the monitor is collected;
     * ProvisionObserver nulls the field once it has removed itself.
     */
    protected void finalize() throws Throwable {
        if (provisionObserver != null)
            mContext.getContentResolver().unregisterContentObserver(provisionObserver);
        super.finalize();
    }

    protected void notifyStringChanged(String str) {
        for (int i = 0; i < callbacks.size(); i++)
            ((InfoCallback)callbacks.get(i)).onStringChanged(str);
    }

    protected void notifyIntChanged(int i) {
        for (int j = 0; j < callbacks.size(); j++)
            ((InfoCallback)callbacks.get(j)).onIntChanged(i);
    }

    final void notifyRefresh() {
        for (int i = 0; i < callbacks.size(); i++)
            ((InfoCallback)callbacks.get(i)).onRefresh();
    }

    private void handleBatteryStatus(BatteryStatus batteryStatus) {
        // Compared with the previous reading before it is replaced; listeners receive the
        // visibility and plug state of the new reading.
        boolean isBatteryChanged = isBatteryChanged(this.batteryStatus, batteryStatus);
        this.batteryStatus = batteryStatus;
        int i;
        if (isBatteryChanged) {
            for (i = 0; i < callbacks.size(); i++)
                ((InfoCallback)callbacks.get(i)).onBatteryStatusChanged(isBatteryVisible(), isPluggedIn(batteryStatus), batteryStatus.level);
        }
    }

    /**
     * Only AC and USB count as plugged; any other plug type, including 0, counts as unplugged.
     */
    private static boolean isPluggedIn(BatteryStatus batteryStatus) {
        return ((batteryStatus.plugType == BatteryManager.BATTERY_PLUGGED_AC)
                || (batteryStatus.plugType == BatteryManager.BATTERY_PLUGGED_USB));
    }

    /**
     * Example: unplugged at 20 to unplugged at 14 is a change (now low and level differs);
     * unplugged 50 to 49 is not; plugged 50 to 51 is; plugging or unplugging always is; while
     * plugged, a status change also is.
     */
    private static boolean isBatteryChanged(BatteryStatus old, BatteryStatus now) {
        boolean present = isPluggedIn(now);
        boolean old_present = isPluggedIn(old);
        boolean diff_status = isPluggedIn(old) && isPluggedIn(now) && (old.status != now.status);
        return ((old_present != present)
                || diff_status
                || ((present) && (old.level != now.level))
                || (!(present) && (isLowBattery(now)) && (now.level != old.level)));
    }

    private static boolean isLowBattery(BatteryStatus batteryStatus) {
        // Below 15 only: level 15 is not low, 14 is.
        return ((batteryStatus.level < 15));
    }

    public void removeCallback(Object obj) {
        callbacks.remove(obj);
    }

    /**
     * Duplicates are found with contains (equals) and logged with a stack trace instead of being
     * added twice; notifications follow registration order.
     */
    public void addCallback(InfoCallback infoCallback) {
        if (!(callbacks.contains(infoCallback)))
            callbacks.add(infoCallback);
        else
            Log.e("MiHomeLog-KeyguardUpdateMonitor", "Object tried to add another INFO callback", new Exception("Whoops"));
    }

    public boolean isCharging() {
        return (isPluggedIn(batteryStatus));
    }

    public int getBatteryLevel() {
        return (batteryStatus.level);
    }

    public boolean isBatteryVisible() {
        // True while plugged in or below level 15, matching the visibility flag given to
        // listeners.
        return (isPluggedIn(batteryStatus) || isLowBattery(batteryStatus));
    }
}
