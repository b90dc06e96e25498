/*
 * Turns the camera flash on and off as a torch and records the state in the torch_state system
 * setting. setTorch tries three routes in order: writing a brightness value to a flash device
 * file, a per-model route for a fixed list of device models, and finally the camera preview route
 * in applyTorchState, which needs a small SurfaceView added to this view. While attached, the view
 * listens for a toggle broadcast, and it switches the torch off when detached. The camera, preview
 * surface, wake lock and device writer are kept between calls and released when the torch goes
 * off.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.IHardwareService;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class TorchServiceView extends FrameLayout {
    /**
     * Fallback device file paths, tried in order when the path from resources does not exist.
     */
    public static final String[] FLASHLIGHT_PATHS;
    private static String TAG;
    private Camera camera;
    private Camera.Parameters cameraParams;
    private String devicePath;
    private int flashOnValue;
    private FileWriter deviceWriter;
    private BroadcastReceiver mReceiver;
    private Runnable previewRunnable;
    private SurfaceView previewSurface;
    /**
     * Last state given to saveTorchState: 1 for on, 0 for off.
     */
    int torchState;
    private PowerManager.WakeLock wakeLock;

    static {
        TAG = "TorchServiceView";
        FLASHLIGHT_PATHS = (new String[]{"/sys/class/leds/flashlight/brightness", "/sys/class/leds/spotlight/brightness"});
    }

    public TorchServiceView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public TorchServiceView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        deviceWriter = null;
        previewRunnable = new TorchStartRunnable(this);
        mReceiver = new TorchToggleReceiver(this);
        findFlashDevice();
    }

    private boolean setSystemFlashlight(boolean flag) {
        boolean flag1 = true;

        try {
            // The hidden ServiceManager is reached through reflection to get the hardware service
            // binder; any failure in the lookup or the call is logged and reported as false.
            IHardwareService asInterface = IHardwareService.Stub.asInterface((IBinder)Class.forName("android.os.ServiceManager").getMethod("getService", new Class[] { String.class }).invoke(null, new Object[] { "hardware" }));
            asInterface.setFlashlightEnabled(flag);
        } catch(Exception e) {
            flag1 = false;
            Log.e(TAG, "setFlashlightEnabled failed", e);
        }
        return flag1;
    }

    final void applyTorchState(int i) {
        // Without a flash feature the view hides itself and nothing more is tried; if the camera
        // cannot be opened, the request is dropped without any message.
        if(!mContext.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            setVisibility(GONE);
        } else if(!openCamera()) {

        } else {
            if(i == 0) {
                stopTorch();
            } else if(previewSurface == null) {
                setVisibility(View.VISIBLE);
                previewSurface = new SurfaceView(mContext);
                addView(previewSurface, 1, 1);
                post(previewRunnable);
            } else {
                startTorchPreview();
            }
        }
    }

    private void findFlashDevice() {
        Resources resources;
        int i;
        resources = mContext.getResources();
        flashOnValue = resources.getInteger(com.miui.mihome2.R.integer.flash_on_value);
        devicePath = resources.getString(com.miui.mihome2.R.string.flash_device);
        i = 0;

        // Example: if the resource path and the first fallback are both missing and the second
        // fallback exists, the second is used; if none exists, devicePath ends as null and the
        // file route is skipped.
        while(!new File(devicePath).exists()) {
            if(i == FLASHLIGHT_PATHS.length) {
                devicePath = null;
                break;
            }

            devicePath = FLASHLIGHT_PATHS[i];
            ++i;
        }
    }

    private boolean openCamera() {
        boolean flag = true;
        try {
            // An open camera is reused, so repeated calls do not open it twice; a failure is
            // logged and reported as false.
            if(camera == null) {
                camera = Camera.open();
            }
        } catch(Exception e) {
            flag = false;
            Log.e(TAG, "open camera failed", e);
        }
        return flag;
    }

    private void startTorchPreview() {
        try {
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode("torch");
            List<Camera.Size> localList = cameraParams.getSupportedPreviewSizes();
            Camera.Size size = localList.get(0);
            // Pick the smallest supported preview size
            for (Camera.Size size2 : localList) {
                // Example: areas 100, 50 and 200 leave size at the 50 entry, because each entry at
                // least as large as the current pick is replaced by that pick before it is kept.
                if (size2.height * size2.width >= size.height * size.width) {
                    size2 = size;
                }
                size = size2;
            }

            // For one model and release pair the preview size is left at its default.
            if (!Build.MODEL.equals("Nexus S") || !Build.VERSION.RELEASE.equals("4.0.4")) {
                cameraParams.setPreviewSize(size.width, size.height);
            }
            camera.setPreviewDisplay(previewSurface.getHolder());
            camera.startPreview();
            camera.setParameters(cameraParams);
            // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, so the CPU keeps running while the torch
            // is on.
            wakeLock = ((PowerManager) mContext.getSystemService("power")).newWakeLock(1, "TorchServiceView");
            wakeLock.acquire();

            saveTorchState(1);
        } catch (Exception e) {
            // Any failure shows a short toast (0 is LENGTH_SHORT) and runs stopTorch to release
            // what was opened.
            Toast.makeText(mContext, com.miui.mihome2.R.string.open_torch_failed, 0).show();
            Log.e(TAG, "operate flash device failed by camera(openTorch)", e);
            stopTorch();
        }
    }

    private void stopTorch() {
        try {
            // The pending runnable is removed first, so a queued preview start cannot run after
            // the torch is off.
            removeCallbacks(previewRunnable);
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode("off");
            camera.setParameters(cameraParams);
            camera.stopPreview();
            camera.release();
            camera = null;
            invalidate();
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (previewSurface != null) {
                removeView(previewSurface);
                previewSurface = null;
            }
            setVisibility(View.GONE);
            saveTorchState(0);
        } catch (Exception e) {
            Log.e(TAG, "operate flash device failed by camera(closeTorch)", e);
        }
    }

    private void saveTorchState(int state) {
        torchState = state;
        // The state goes to Settings.System, so it outlives this view and can be read by other
        // components.
        Settings.System.putInt(mContext.getContentResolver(), "torch_state", state);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("miui.intent.action.TOGGLE_TORCH");
        // A low priority makes this receiver one of the last to get the broadcast when it is
        // delivered in order.
        filter.setPriority(-1000);
        mContext.registerReceiver(mReceiver, filter);
    }

    protected void onDetachedFromWindow() {
        mContext.unregisterReceiver(mReceiver);
        // Leaving the window switches the torch off through the same route chain as a toggle.
        setTorch(0);
        super.onDetachedFromWindow();
    }

    final synchronized void setTorch(int state) {
        // Synchronized on this view. Each route returns true when it handled the request, so a
        // later route runs only when every earlier one declined or failed.
        if ((writeFlashDevice(state)) || (setTorchForSpecialModel(state))) {
            return;
        }
        applyTorchState(state);
    }

    private boolean writeFlashDevice(int value) {
        boolean success = false;
        // A null or empty path means no device file was found, so false lets the next route run.
        if (!TextUtils.isEmpty(devicePath)) {
            success = true;
            try {
                // The writer stays open while the torch is on and is closed when it goes off; 1
                // writes flashOnValue from resources and any other value writes 0.
                if (deviceWriter == null) {
                    deviceWriter = new FileWriter(devicePath);
                }
                int writtenValue = value == 1 ? flashOnValue : 0;
                deviceWriter.write(String.valueOf(writtenValue));
                deviceWriter.flush();
                if (value == 0) {
                    deviceWriter.close();
                    deviceWriter = null;
                }
                saveTorchState(value);
            } catch (Exception e) {
                success = false;
                Log.e(TAG, "operate flash device failed by writing file", e);
            }
        }
        return success;
    }

    private boolean setTorchForSpecialModel(int value) {
        boolean success = false;
        // One model uses the hardware service directly and saves the state only if that call
        // succeeds. A fixed list of model and release pairs sets the camera flash mode without a
        // preview.
        if (Build.MODEL.equals("MB526")) {
            if (value == 0) {
                success = setSystemFlashlight(false);
            } else {
                success = setSystemFlashlight(true);
            }
            if (success) {
                saveTorchState(value);
            }
        } else if (((Build.MODEL.equals("HTC Desire")) && (Build.VERSION.RELEASE.equals("2.3.3"))) || ((Build.MODEL.equals("GT-I9100")) && (Build.VERSION.RELEASE.equals("2.3.5"))) || ((Build.MODEL.equals("LT18i")) && (Build.VERSION.RELEASE.equals("2.3.4"))) || ((Build.MODEL.equals("HUAWEI C8860E")) && (Build.VERSION.RELEASE.equals("2.3.6"))) || ((Build.MODEL.equals("Motorola MOT-XT681")) && (Build.VERSION.RELEASE.equals("2.3.6"))) || ((Build.MODEL.equals("Lenovo S2-38AH0")) && (Build.VERSION.RELEASE.equals("2.3.4"))) || ((Build.MODEL.equals("GT-N7000")) && (Build.VERSION.RELEASE.equals("2.3.5"))) || ((Build.MODEL.equals("HTC Desire HD A9191")) && (Build.VERSION.RELEASE.equals("2.3.5"))) || ((Build.MODEL.equals("HTC Incredible S")) && (Build.VERSION.RELEASE.equals("2.3.3"))) || ((Build.MODEL.equals("HTC Vision")) && (Build.VERSION.RELEASE.equals("2.3.3"))) || ((Build.MODEL.equals("HTC EVO 3D X515m")) && (Build.VERSION.RELEASE.equals("2.3.4")))) {
            if (!openCamera()) {
                Toast.makeText(mContext, com.miui.mihome2.R.string.open_torch_failed, 0).show();
                // Failure was already reported, so no other method is tried
                return true;
            }
            try {
                if (value == 0) {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode("off");
                    camera.setParameters(cameraParams);
                    // Turning off also releases the camera, so the next on request opens it again.
                    camera.release();
                    camera = null;
                } else {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode("torch");
                    camera.setParameters(cameraParams);
                }
                saveTorchState(value);
                success = true;
            } catch (Exception e) {
                success = false;
                Log.e(TAG, "operate flash device failed by camera(setTorchSpecialMobilePhone)", e);
            }
        }
        return success;
    }
}
