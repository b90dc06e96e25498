/*
 * Keeps one on/off flag per toggle in a static array shared by every instance, which the static
 * name, icon and state lookups read. The constructor registers a broadcast receiver for wifi,
 * bluetooth, ringer and airplane changes and content observers on the brightness mode, location
 * mode, mobile data and rotation settings, then reads all ten states. A click writes the opposite
 * of the cached flag to the system. Each read goes through setState, which hands the toggle's id
 * to every listener. onDestroy undoes the registrations and drops the listeners.
 */
package com.android.launcher2.gadget;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick switch gadget's toggles: wifi, bluetooth, ringer, vibrate, airplane mode, automatic
 * brightness, gps, mobile data, auto rotation and sync. It reads each state from the system,
 * watches the settings and broadcasts that change them, turns a toggle over on a click and tells
 * its listeners which toggle changed.
 */
public class QuickSwitchModel {
    /**
     * Ids are indexes into every array below, so each array's order must match these values.
     */
    public static final int WIFI = 0, BLUETOOTH = 1, RINGER = 2, VIBRATE = 3, AIRPLANE = 4,
            BRIGHTNESS = 5, GPS = 6, MOBILE_DATA = 7, ROTATION = 8, SYNC = 9;
    private static final int[] NAMES = { R.string.quick_switch_wifi, R.string.quick_switch_bluetooth,
            R.string.quick_switch_ringer, R.string.quick_switch_vibrate, R.string.quick_switch_airplane,
            R.string.quick_switch_brightness, R.string.quick_switch_gps, R.string.quick_switch_mobile_data,
            R.string.quick_switch_rotation, R.string.quick_switch_sync };
    private static final int[] ICONS_ON = { R.drawable.quick_switch_wifi_on, R.drawable.quick_switch_bluetooth_on,
            R.drawable.quick_switch_ringer_on, R.drawable.quick_switch_vibrate_on, R.drawable.quick_switch_airplane_on,
            R.drawable.quick_switch_brightness_on, R.drawable.quick_switch_gps_on, R.drawable.quick_switch_mobile_data_on,
            R.drawable.quick_switch_rotation_on, R.drawable.quick_switch_sync_on };
    private static final int[] ICONS_OFF = { R.drawable.quick_switch_wifi_off, R.drawable.quick_switch_bluetooth_off,
            R.drawable.quick_switch_ringer_off, R.drawable.quick_switch_vibrate_off, R.drawable.quick_switch_airplane_off,
            R.drawable.quick_switch_brightness_off, R.drawable.quick_switch_gps_off, R.drawable.quick_switch_mobile_data_off,
            R.drawable.quick_switch_rotation_off, R.drawable.quick_switch_sync_off };
    /**
     * Toggles without a screen of their own share one: ringer and vibrate open sound settings,
     * brightness and rotation open display settings, and mobile data opens the data roaming
     * screen.
     */
    private static final String[] SETTINGS = { Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
            Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS,
            Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            Settings.ACTION_DATA_ROAMING_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SYNC_SETTINGS };
    /**
     * Static, so a second model overwrites the flags the first one wrote, and the static lookups
     * see whichever read came last.
     */
    private static final boolean[] states = new boolean[NAMES.length];

    final Context mContext;
    final WifiToggleManager wifiHelper = new WifiToggleManager();
    private final List<GadgetEventListener> listeners = new ArrayList<GadgetEventListener>();
    /**
     * Made on the constructing thread, whose looper then runs the observers' onChange calls, so
     * the model must be built on a thread with a looper.
     */
    private final Handler handler = new Handler();
    private final SystemStateReceiver receiver = new SystemStateReceiver(this);
    private final BrightnessObserver brightnessObserver = new BrightnessObserver(this, handler);
    private final GpsObserver gpsObserver = new GpsObserver(this, handler);
    private final MobileDataObserver mobileDataObserver = new MobileDataObserver(this, handler);
    private final RotationObserver rotationObserver = new RotationObserver(this, handler);

    /**
     * Listeners can only be added after construction, so the initial reads below fill the flags
     * without telling anyone.
     */
    public QuickSwitchModel(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(receiver, filter);
        ContentResolver resolver = context.getContentResolver();
        // false: only changes to this exact setting URI are reported, not to URIs below it.
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, brightnessObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE), false, gpsObserver);
        resolver.registerContentObserver(Settings.Global.getUriFor("mobile_data"), false, mobileDataObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
        updateWifiState();
        updateBluetooth();
        updateRingerMode();
        updateVibrateMode();
        updateAirplaneMode();
        updateBrightness();
        updateGps();
        updateMobileData();
        updateRotation();
        updateSync();
    }

    /** The toggles the bar shows, in order: all of them unless the user has chosen others. */
    public static ArrayList loadToggleIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // A saved value of "0,2,5" gives [0, 2, 5]; with nothing saved, ids 0 to 9 in order.
        String saved = context.getSharedPreferences("quick_switch", Context.MODE_PRIVATE).getString("toggle_ids", null);
        if (saved != null) {
            for (String id : saved.split(",")) {
                ids.add(Integer.valueOf(id));
            }
        } else {
            for (int id = 0; id < NAMES.length; id++) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static int getToggleName(int id) {
        return NAMES[id];
    }

    public static Drawable getToggleIcon(Context context, int id) {
        // Picks the on or off drawable from the shared flag, so it follows the last read of any
        // model.
        return context.getResources().getDrawable(states[id] ? ICONS_ON[id] : ICONS_OFF[id]);
    }

    public static boolean isToggleOn(int id) {
        return states[id];
    }

    public void addListener(GadgetEventListener listener) {
        // A listener added twice is told twice of each change.
        listeners.add(listener);
    }

    /**
     * Undoes each registration the constructor made; the static flags keep their last values.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(receiver);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.unregisterContentObserver(brightnessObserver);
        resolver.unregisterContentObserver(gpsObserver);
        resolver.unregisterContentObserver(mobileDataObserver);
        resolver.unregisterContentObserver(rotationObserver);
        listeners.clear();
    }

    public void onToggleClick(Integer id) {
        ContentResolver resolver = mContext.getContentResolver();
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The target is the opposite of the cached flag, not of a fresh read of the system.
        boolean on = !states[id];
        switch (id) {
        case WIFI:
            // Wifi ignores the target and leaves the change to WifiToggleManager.
            wifiHelper.updateState(mContext);
            break;
        case BLUETOOTH:
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (on) {
                    // enable and disable only start the change, so the re-read just after may
                    // still see the old state; the constructor's filter also takes the bluetooth
                    // state broadcast.
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
            updateBluetooth();
            break;
        case RINGER:
            // Ringer and vibrate share the ringer mode, so both are re-read: with vibrate on, a
            // ringer click sets normal mode and vibrate then reads off.
            audio.setRingerMode(on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
            updateRingerMode();
            updateVibrateMode();
            break;
        case VIBRATE:
            // Turning vibrate off goes back to normal ringing, not silent.
            audio.setRingerMode(on ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
            updateRingerMode();
            updateVibrateMode();
            break;
        case AIRPLANE:
            // No re-read here; the airplane broadcast is in the constructor's receiver filter.
            Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            mContext.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
            break;
        case BRIGHTNESS:
            // From here to rotation there is no re-read either; each of these settings' URIs has
            // an observer registered in the constructor.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            break;
        case GPS:
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE,
                    on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
            break;
        case MOBILE_DATA:
            Settings.Global.putInt(resolver, "mobile_data", on ? 1 : 0);
            break;
        case ROTATION:
            Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
            break;
        case SYNC:
            // Sync has no observer or broadcast here, so it is re-read directly.
            ContentResolver.setMasterSyncAutomatically(on);
            updateSync();
            break;
        default:
            break;
        }
    }

    /** Opens the system settings screen of the toggle. */
    public boolean onToggleLongClick(int id) {
        // The new-task flag lets a context that is not an Activity start the screen.
        mContext.startActivity(new Intent(SETTINGS[id]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /**
     * Fires for every listener even when the value did not change.
     */
    private void setState(int id, boolean on) {
        states[id] = on;
        for (GadgetEventListener listener : listeners) {
            listener.onToggleChanged(id);
        }
    }

    void updateWifiState() {
        // Only a query result of 1 counts as on; any other value reads off.
        setState(WIFI, wifiHelper.queryState(mContext) == 1);
    }

    void updateBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without bluetooth has no default adapter and reads off.
        setState(BLUETOOTH, adapter != null && adapter.isEnabled());
    }

    void updateRingerMode() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        setState(RINGER, audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
    }

    void updateVibrateMode() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        setState(VIBRATE, audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    void updateAirplaneMode() {
        // An unset value reads as 0, off.
        setState(AIRPLANE, Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
    }

    void updateBrightness() {
        // An unset value reads as manual, which is off.
        setState(BRIGHTNESS, Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    void updateGps() {
        // Every mode but off counts as on, battery saving included.
        setState(GPS, Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF);
    }

    void updateMobileData() {
        // Uses the raw "mobile_data" key; an unset value reads as off.
        setState(MOBILE_DATA, Settings.Global.getInt(mContext.getContentResolver(), "mobile_data", 0) == 1);
    }

    void updateRotation() {
        setState(ROTATION, Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }

    /**
     * Reads the global auto-sync switch, not that of any one account.
     */
    void updateSync() {
        setState(SYNC, ContentResolver.getMasterSyncAutomatically());
    }
}
