/*
 * Hosts the lock screen. onCreate exits unless the activity was launched with
 * real_start_lock_screen. It then takes the theme root and view from the shared LockscreenCache
 * and loads variables from lockscreen.config. The lock view goes into a separate TYPE_PHONE window
 * added through viewManager. Key events, broadcasts, call state and battery updates drive that
 * view while it is attached. onPause pushes the lock screen back to the front when another
 * activity takes over, unless an alarm is on top. Unlocking posts message 101, whose handler runs
 * cleanUp and finish.
 */
package com.miui.home.lockscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.launcher2.DeviceUtils;
import com.miui.home.lockdevice.DeviceAdminHelper;
import com.miui.home.lockscreen.element.LockscreenRoot;
import com.miui.home.lockscreen.view.LockscreenCallback;
import com.miui.home.lockscreen.element.LockscreenView;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.util.AppUtils;
import com.miui.home.util.CommonUtils;
import com.miui.home.util.DeviceFeatures;
import com.miui.home.util.LockscreenStateHelper;
import com.miui.home.util.StoragePaths;

import java.io.File;
import java.util.Collection;

import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.util.ConfigManager;
import miui.mihome.app.screenelement.util.TaskIntent;
import miui.mihome.app.screenelement.util.VariableEntry;
import miui.mihome.app.screenelement.util.VariableUtils;

public class LockscreenActivity extends Activity implements Handler.Callback, LockscreenCallback, BatteryInfoCallback {

    LockscreenView lockView;
    /**
     * Set only by onUnlock. While it is false, onPause tries to bring the lock screen back to the
     * front.
     */
    boolean unlocked = false;
    private FrameLayout lockscreenContainer;
    private ScreenContext screenContext;
    private LockscreenRoot lockscreenRoot;
    private Handler mHandler;
    /**
     * Adds and removes the lock window. It is the application's window manager when
     * DeviceFeatures.useAppWindowManager says so, and this activity's otherwise.
     */
    private ViewManager viewManager;
    private LockscreenStateHelper stateHelper;
    private WindowManager mWindowManager;
    PowerManager powerManager;

    private TelephonyManager mTelephonyManager;
    private StatusBarManager statusBarManager;
    private AudioManager mAudioManager;

    BatteryStatusMonitor batteryStatusMonitor;

    private ConfigManager configManager;
    /**
     * True from a Back press until the next Back or volume-up release; holding Back and pressing
     * volume up unlocks.
     */
    private boolean backKeyDown;
    /**
     * Guards cleanUp so onDestroy skips it when finishAndCleanUp already ran.
     */
    private boolean cleanedUp;

    /**
     * Tracks whether lockscreenContainer is in viewManager, so repeated attach or detach calls do
     * nothing.
     */
    private boolean lockViewAttached = false;

    /**
     * Set in onPause only when the screen is off, and cleared in onResume, so the view and battery
     * receiver are paused once per screen-off.
     */
    volatile boolean paused = false;
    private boolean realStartLockScreen;

    /**
     * Last phone state passed to onMessageChanged. isCallIdle also requires this value to be idle.
     */
    private String telephonyState = TelephonyManager.EXTRA_STATE_IDLE;

    /**
     * Holds the sound-effect preference; setKeyguardVolumeControl acts only when it is true.
     */
    private boolean silentMode = true;

    private LockscreenCache lockscreenCache;

    /**
     * Registered in onCreate, and unregistered both in onUnlock and again in cleanUp.
     */
    private BroadcastReceiver mReceiver = new LockscreenActivityReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure reading the extra leaves the flag false, so the activity finishes at once.
        try {
            realStartLockScreen = getIntent().getBooleanExtra("real_start_lock_screen", false);
        } catch (Exception e) {
        }
        // Among the shown callers, only LockscreenAgent's START action sets the flag. A launch
        // without it never builds a lock screen.
        if (!realStartLockScreen) {
            finish();
            return;
        }

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (DeviceFeatures.useAppWindowManager()) {
            viewManager = (ViewManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        } else {
            viewManager = mWindowManager;
        }
        stateHelper = new LockscreenStateHelper(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Either the keyguard is disabled by broadcast, or on a non-secure device this window
        // dismisses it; a secure keyguard is left in place.
        if (DeviceUtils.needDisableKeyguard()) {
            sendBroadcast(new Intent("com.miui.home.intent.action.DISABLE_KEYGUARD"));
        } else if (!DeviceUtils.isSecureDevice()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        if (LockscreenPrefs.isFullscreenEnabled(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        batteryStatusMonitor = new BatteryStatusMonitor(this);
        batteryStatusMonitor.addCallback(this);
        lockscreenCache = LockscreenCache.getInstance();
        // LockscreenAgent may already have loaded the cache; it is loaded here only if not.
        if (!lockscreenCache.isLoaded()) {
            lockscreenCache.load(this);
        }
        screenContext = lockscreenCache.getScreenContext();
        // Config variables go into the shared screenContext before the root and view are taken
        // from the cache.
        setElementVariables(screenContext);
        lockscreenRoot = lockscreenCache.getLockscreenRoot();
        lockscreenRoot.setActivity(this);
        lockView = lockscreenCache.createView(this);
        lockscreenCache.setActivity(this);

        updateSilentMode();
        // Comes after updateSilentMode because attaching calls setKeyguardVolumeControl, which
        // reads silentMode.
        setLockViewAttached(true);

        // Pushes the current battery state into the root once; later changes arrive through
        // onBatteryChanged.
        onBatteryChanged(batteryStatusMonitor.isBatteryInfoValid(), batteryStatusMonitor.isCharging(), batteryStatusMonitor.getLevel());
        // The wallpaper is shown unless the special lock screen is in use while the wallpaper is
        // already visible. When the theme loaded elements, it is also shown only if unlock is
        // allowed.
        if (!(DeviceFeatures.isSpecialLockscreen() && AppUtils.isWallpaperVisible(this))
                && (!lockscreenRoot.hasLoadedElements() || stateHelper.isUnlockAllowed())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
        statusBarManager = (StatusBarManager) getSystemService("statusbar");
        if (statusBarManager == null) {
            Log.e("LockscreenActivity", "onCreate: fail to get StatusBarManager");
        } else {
            CommonUtils.disableStatusBarExpand(this, statusBarManager);
        }

        // Volume keys on this window target music, matching the volume handling in
        // dispatchKeyEvent.
        getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mHandler = new Handler(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.miui.mihome.intent.action.lockscreen.DISMISS");
        // High priority places this receiver early among receivers of ordered broadcasts for these
        // actions.
        filter.setPriority(999);
        registerReceiver(mReceiver, filter);

        if (DeviceUtils.needSystemUiFlag()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (DeviceFeatures.canRedisableKeyguard() && LockscreenPrefs.needRedisableKeyguard(this)) {
            sendBroadcast(new Intent("com.miui.home.intent.action.REDISABLE_KEYGUARD"));
        }
        // Reset last, so this instance still needs clean-up.
        cleanedUp = false;
    }

    private void updateSilentMode() {
        silentMode = LockscreenPrefs.isSoundEffectEnabled(this);
    }

    /**
     * Passes true when the view is attached and false from cleanUp. It does nothing when sound
     * effects are off or the cache or audio manager is missing.
     */
    private void setKeyguardVolumeControl(boolean isRegistered) {
        if (silentMode && mAudioManager != null && lockscreenCache != null) {
            lockscreenCache.playSound(isRegistered);
        }
    }

    /**
     * Reads lockscreen.config from the current theme directory into root.mVariables. String and
     * number variables are stored by name, and each task's name, package and class are stored as
     * properties keyed by task id. If loading fails, configManager becomes null and getElement
     * returns null for every name.
     */
    private void setElementVariables(ScreenContext root) {
        configManager = new ConfigManager();
        if (configManager.loadFrom(StoragePaths.getCurrentThemeDir() + File.separator + "lockscreen.config")) {
            for (VariableEntry variable : (Collection<VariableEntry>) configManager.getVariables()) {
                if (TextUtils.equals(variable.type, "string")) {
                    VariableUtils.putVariable(variable.name, root.mVariables, variable.value);
                } else if (TextUtils.equals(variable.type, "number")) {
                    // A number that does not parse is skipped: value "12" stores 12.0, while "abc"
                    // adds nothing.
                    try {
                        VariableUtils.putVariable(variable.name, root.mVariables, Double.valueOf(variable.value));
                    } catch (NumberFormatException e) {
                    }
                }
            }
            for (TaskIntent task : (Collection<TaskIntent>) configManager.getTasks()) {
                VariableUtils.putProperty(task.id, "name", root.mVariables, task.name);
                VariableUtils.putProperty(task.id, "package", root.mVariables, task.packageName);
                VariableUtils.putProperty(task.id, "class", root.mVariables, task.className);
            }
        } else {
            configManager = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
    }

    /**
     * Consumes every key that reaches the activity's default handling. Keys passed to super by
     * dispatchKeyEvent end here and do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * On key down, media keys are rebroadcast as ACTION_MEDIA_BUTTON, volume keys change only
     * music volume while music plays, and Back is remembered for the unlock chord. On key up,
     * media and mute keys are rebroadcast too. Anything else goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    backKeyDown = true;
                    return super.dispatchKeyEvent(event);
                }
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    // Forward media keys to the media button receivers
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                    sendOrderedBroadcast(intent, null);
                    return true;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    // TelephonyManager is fetched lazily and cached. Play/pause is dropped while a
                    // call is ringing or active.
                    if (mTelephonyManager == null) {
                        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    if (mTelephonyManager != null && mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                    sendOrderedBroadcast(intent, null);
                    return true;
                }
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    // Volume keys are always consumed; with no music playing they change nothing.
                    if (mAudioManager != null && mAudioManager.isMusicActive()) {
                        mAudioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                                0);
                    }
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MUTE: {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                    sendOrderedBroadcast(intent, null);
                    return true;
                }
                case KeyEvent.KEYCODE_BACK: {
                    backKeyDown = false;
                    break;
                }
                // Volume up released while Back is still down unlocks with no target intent. For
                // example, Back down, then volume up down and up, calls onUnlock(null, 0), because
                // the volume-up down event returns early without clearing backKeyDown.
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    // Back held while pressing volume up unlocks
                    if (backKeyDown) {
                        backKeyDown = false;
                        onUnlock(null, 0);
                        return true;
                    }
                    backKeyDown = false;
                    break;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view and battery updates are paused only when the screen is already off; a pause
        // with the screen on keeps them running.
        if (!powerManager.isScreenOn() && !paused) {
            paused = true;
            if (lockView != null) {
                lockView.onPause();
            }
            if (batteryStatusMonitor != null) {
                batteryStatusMonitor.unregisterInfoReceiver();
            }
        }
        if (lockscreenRoot != null) {
            lockscreenRoot.onCommand("pause");
        }
        // While still locked, an alarm on top gets the lock window removed. Any top activity other
        // than the two named lock components or this one triggers a RESUME broadcast.
        if (!unlocked) {
            if (isAlarmOnTop()) {
                setLockViewAttached(false);
            } else {
                ComponentName topActivity = getTopActivity();
                ComponentName mihomeLockComponent = new ComponentName("com.miui.mihome", "com.miui.home.lockscreen.LockscreenActivity");
                ComponentName xiaomiLockComponent = new ComponentName("com.xiaomi.launcher", "com.miui.home.lockscreen.LockscreenActivity");
                LockHomeKeyActivity.clearOtherHomePreference(this);
                ComponentName resolverComponent = new ComponentName("android", "com.android.internal.app.ResolverActivity");
                if (!topActivity.equals(mihomeLockComponent)) {
                    if (!topActivity.equals(xiaomiLockComponent)) {
                        if (!topActivity.equals(getComponentName())) {
                            Log.i("LockscreenActivity", "force resume lock screen to retrieve focus onPause");
                            resumeLockScreen();
                        }
                    }
                }
            }
        }
    }

    /**
     * getRunningTasks(1) returns at most one task, the most recent; its top activity is read from
     * it.
     */
    final ComponentName getTopActivity() {
        return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
    }

    /**
     * Sends the RESUME action handled by LockscreenAgent, but only when no call is in progress.
     */
    final void resumeLockScreen() {
        if (isCallIdle(this)) {
            sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.RESUME"));
        }
    }

    /**
     * Matches by substring, so any top activity whose class name contains "alarm", in any case,
     * counts.
     */
    final boolean isAlarmOnTop() {
        return getTopActivity().getClassName().toLowerCase().contains("alarm");
    }

    /**
     * Attaching wraps lockView in a FrameLayout placed in its own translucent, non-focusable
     * TYPE_PHONE window. Detaching removes the view and the window but keeps the container for
     * reuse. Both return early when already in the requested state or when lockView is null.
     */
    final void setLockViewAttached(boolean attach) {
        if (attach) {
            if (lockViewAttached || lockView == null) {
                return;
            }
            if (lockscreenContainer == null) {
                lockscreenContainer = new FrameLayout(this);
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSLUCENT;
            if (!LockscreenPrefs.isFullscreenEnabled(this)) {
                params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (DeviceFeatures.isSpecialLockscreen()) {
                params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            // The container is added to the window before lockView is added to it.
            viewManager.addView(lockscreenContainer, params);
            FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lockscreenContainer.addView(lockView, resultParams);
            lockView.requestFocus();
            lockViewAttached = true;
            setKeyguardVolumeControl(true);
            return;
        }
        if (!lockViewAttached || lockView == null || lockscreenContainer == null) {
            return;
        }
        lockscreenContainer.removeView(lockView);
        viewManager.removeView(lockscreenContainer);
        lockViewAttached = false;
    }

    @Override
    public void onDestroy() {
        if (!cleanedUp) {
            cleanUp();
        }
        super.onDestroy();
    }

    /**
     * Cleans up before finishing, so onDestroy sees cleanedUp and skips a second pass.
     */
    private void finishAndCleanUp() {
        cleanUp();
        finish();
    }

    /**
     * Reattaches the lock window only when no call is active. It then restarts the view, root and
     * battery receiver that onPause may have paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        closeSystemDialogs(this);
        if (isCallIdle(this)) {
            setLockViewAttached(true);
        }

        if (lockView != null) {
            lockView.onResume();
            lockView.requestFocus();
        }
        if (lockscreenRoot != null) {
            lockscreenRoot.onCommand("resume");
        }

        if (batteryStatusMonitor != null) {
            batteryStatusMonitor.registerInfoReceiver();
        }
    }

    /**
     * Broadcasts the system close-dialogs action so open system dialogs are dismissed when the
     * lock screen resumes.
     */
    public void closeSystemDialogs(Context context) {
        Log.i("LockscreenActivity", "send message to close system dialogs");
        Intent closeSystemDialogs = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.sendBroadcast(closeSystemDialogs);
    }

    @Override
    public void onScreenEvent() {
    }

    @Override
    public void performHaptic(int effect) {
        // The flags make feedback ignore the view and global haptic settings, so only the lock
        // screen preference decides.
        if (LockscreenPrefs.isHapticFeedbackEnabled(this)) {
            lockView.performHapticFeedback(effect, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Marks the activity unlocked, stops its receiver, announces UNLOCKED, detaches it from the
     * cache, and starts the optional intent. Clean-up and finish run later through message 101.
     */
    @Override
    public void onUnlock(Intent intent, int animationId) {
        Log.i("LockscreenActivity", "========unlocked=======");
        unlocked = true;
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
        sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.UNLOCKED"));
        lockscreenCache.setActivity(null);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("LockscreenActivity", e.toString());
                try {
                    // When the target is not found, a generic intent is tried for three known
                    // packages; a failure there is only logged.
                    startFallbackActivity(intent);
                } catch (Exception e2) {
                    Log.e("LockscreenActivity", "fall back start activity fail: " + e.toString());
                }
            }
        }
        // Clean-up runs on a later pass of this thread's message loop, through handleMessage, not
        // inside this callback.
        mHandler.sendEmptyMessage(101);
    }

    @Override
    public TaskIntent getElement(String name) {
        return configManager == null ? null : configManager.getTask(name);
    }

    @Override
    public boolean isVibrateMode() {
        // True only in normal ringer mode with sound effects enabled.
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && LockscreenPrefs.isSoundEffectEnabled(this);
    }

    @Override
    public void onMessageChanged(String state) {
        // Ringing detaches the lock window and idle reattaches it. Other states, such as off-hook,
        // only update telephonyState, which keeps isCallIdle false.
        telephonyState = state;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            setLockViewAttached(false);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            setLockViewAttached(true);
        }
    }

    @Override
    public void onBatteryChanged(boolean validInfo, boolean charging, int level) {
        if (lockscreenRoot != null) {
            lockscreenRoot.updateBattery(validInfo, charging, level);
        }
    }

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void onInfoUnavailable() {
    }

    /**
     * Maps the failed intent's package to a generic camera, music player or browser intent; any
     * other package starts nothing. An intent without a component throws here, and onUnlock
     * catches and logs it.
     */
    private void startFallbackActivity(Intent intent) {
        Intent newIntent = null;
        String packageName = intent.getComponent().getPackageName();
        if ("com.miui.camera".equals(packageName)) {
            newIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            newIntent.addCategory("android.intent.category.DEFAULT");
        } else if ("com.miui.player".equals(packageName)) {
            newIntent = new Intent("android.intent.action.MUSIC_PLAYER");
            newIntent.addCategory("android.intent.category.DEFAULT");
        } else if ("com.android.browser".equals(packageName)) {
            newIntent = new Intent();
            newIntent.setClassName("com.google.android.browser", "com.android.browser.BrowserActivity");
            newIntent.addCategory("android.intent.category.DEFAULT");
        } else {
            return;
        }
        startActivity(newIntent);
    }

    private void hideLockView() {
        lockView.setHidden(true);
    }

    /**
     * Undoes what onCreate set up: it restores the status bar, removes the lock window if
     * attached, hides and drops the view, cleans the cache, and stops battery monitoring. It also
     * passes false to setKeyguardVolumeControl and unregisters the receiver. Manager fields are
     * nulled afterwards, so code that uses them must not run after this.
     */
    private void cleanUp() {
        if (statusBarManager != null) {
            CommonUtils.resetStatusBar(this, statusBarManager);
        }

        realStartLockScreen = false;
        if (lockscreenContainer != null) {
            if (lockViewAttached) {
                if (lockView != null) {
                    lockscreenContainer.removeView(lockView);
                }
                viewManager.removeView(lockscreenContainer);
            }
            lockscreenContainer = null;
        }

        if (lockView != null) {
            hideLockView();
            lockView = null;
        }

        if (lockscreenCache != null) {
            lockscreenCache.cleanUp();
        }
        if (batteryStatusMonitor != null) {
            batteryStatusMonitor.unregisterMonitor();
            batteryStatusMonitor.unregisterInfoReceiver();
            batteryStatusMonitor.removeCallback(this);
            batteryStatusMonitor = null;
        }
        setKeyguardVolumeControl(false);
        // onUnlock may already have unregistered the receiver, and unregisterReceiver throws in
        // that case, so the exception is ignored.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        screenContext = null;
        lockscreenRoot = null;
        statusBarManager = null;
        mTelephonyManager = null;
        mWindowManager = null;
        viewManager = null;
        configManager = null;
        cleanedUp = true;
        Log.d("LockscreenActivity", "cleanUp done");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing window focus collapses the status bar when a StatusBarManager was obtained.
        if (!hasFocus && statusBarManager != null) {
            CommonUtils.collapseStatusBar(statusBarManager);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Both the live call state and the last reported telephonyState must be idle.
     */
    private boolean isCallIdle(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_IDLE
                && TelephonyManager.EXTRA_STATE_IDLE.equals(telephonyState);
    }

    /**
     * Message 100 locks the device when the admin is active; 101 cleans up and finishes. Every
     * message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            try {
                if (DeviceAdminHelper.isAdminActive(this)) {
                    DeviceAdminHelper.lockDevice(this);
                }
            } catch (Exception e) {
                Log.w("LockscreenActivity", "fail to lock screen: " + e.toString());
            }
        } else if (msg.what == 101) {
            finishAndCleanUp();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("LockscreenActivity", "finish activity");
    }
}
