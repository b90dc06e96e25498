/*
 * Switches a flashlight on and off for the launcher, choosing the method by matching Build.MODEL
 * against three static lists. Listed hardware-torch models call the hidden hardware service
 * through reflection. Fallback models open WhiteActivity, a bright full-screen page. All other
 * models drive the camera's torch flash mode, and some of them first add a 1x1 preview surface and
 * post torchRunnable. The camera, its parameters and the previewing and torchOn flags are shared
 * by these paths, and each successful switch is written to the "torch_state" system setting. While
 * attached to a window, the view listens for the toggle broadcast; on detach it stops the preview
 * and releases the camera.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.IHardwareService;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.ThreadDebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TorchView extends FrameLayout {

    /**
     * The lists are checked in a fixed order: hwTorchModels first, then fallbackModels, then
     * previewSurfaceModels inside the camera path. A model in none of them uses the plain camera
     * torch path.
     */
    private static List hwTorchModels = new ArrayList();
    private static List previewSurfaceModels = new ArrayList();
    private static List fallbackModels = new ArrayList();
    private BroadcastReceiver mReceiver = null;
    private Context mContext;
    private boolean previewing = false;
    /**
     * Posted only for preview-surface models, so it runs on the UI thread after addPreviewSurface
     * has added the surface to this view.
     */
    private Runnable torchRunnable = new AppQuery(this);
    private SurfaceView previewSurface;
    Camera camera;
    Camera.Parameters cameraParams;
    /**
     * Updated only after a switch succeeds, and stored through saveTorchState each time it
     * changes.
     */
    boolean torchOn = false;
    static String TAG = "MiHomeLog-TorchView";

    static {
        hwTorchModels.add("MB526");
        previewSurfaceModels.add("Nexus S");
        previewSurfaceModels.add("Galaxy Nexus");
        fallbackModels.add("GT-I9000");
        fallbackModels.add("GT-P1000N");
        fallbackModels.add("MB865");
        fallbackModels.add("Lenovo P700");
        fallbackModels.add("HUAWEI C8812");
        fallbackModels.add("HUAWEI C8650");
        fallbackModels.add("Lenovo A789");
        fallbackModels.add("Lenovo A820t");
        fallbackModels.add("LG-P970");
        fallbackModels.add("ZTE U880E");
    }

    /**
     * mContext is assigned only in this constructor, after delegating to the three-argument one.
     */
    public TorchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        mContext = context;
    }

    public TorchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A new camera is opened only when none is held, so repeated turn-on calls reuse one instance
     * until releaseCamera clears it.
     */
    private void openCamera() {
        if (camera == null)
            camera = Camera.open();
    }

    /**
     * The previewing flag stops a second startPreview call on a camera that is already previewing.
     */
    final void startPreview() {
        if (!previewing && camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    private void loadCameraParams() {
        if (camera != null)
            cameraParams = camera.getParameters();
    }

    /**
     * Example paths: a hardware-torch model only calls the service, and a fallback model only
     * opens WhiteActivity without touching the camera. Any other model opens the camera and loads
     * its parameters. A preview-surface model then adds the surface and posts torchRunnable, and
     * torchOn is not set here. The remaining models start the preview and set flash mode "torch".
     * Any exception logs the error, shows the white page and releases everything.
     */
    final void turnOnTorch() {
        if (hwTorchModels.contains(Build.MODEL))
            setFlashlightEnabled(true);
        else {
            if (fallbackModels.contains(Build.MODEL)) {
                openWhiteActivity();
                return;
            }

            try {
                openCamera();
                loadCameraParams();
                if (previewSurfaceModels.contains(Build.MODEL)) {
                    addPreviewSurface();
                    post(torchRunnable);
                } else {
                    startPreview();
                    // Camera.open returns null when the device has no back-facing camera, so both
                    // fields are checked before the flash mode is applied.
                    if (camera != null && cameraParams != null) {
                        cameraParams.setFlashMode("torch");
                        camera.setParameters(cameraParams);
                        torchOn = true;
                        saveTorchState(torchOn);
                    }
                }
            } catch(Exception ex) {
                // Failure falls back to the white page and runs cleanupTorch, so no half-opened
                // camera or preview surface is left behind.
                Log.e(TAG, "turn on flash light failed !", ex);
                openWhiteActivity();
                cleanupTorch();
            }
        }
    }// end of turnOnTorch()

    /**
     * The order matters: stopPreview only acts while camera is non-null, so releasing the camera
     * first would leave previewing stuck at true.
     */
    final void cleanupTorch() {
        if (previewSurfaceModels.contains(Build.MODEL))
            removePreviewSurface();
        stopPreview();
        releaseCamera();
    }

    private void setFlashlightEnabled(boolean on) {
        try {
            // ServiceManager is not part of the public SDK, so the "hardware" binder is looked up
            // by reflection; any failure lands in the catch below.
            IBinder binder = (IBinder)Class.forName("android.os.ServiceManager").getMethod("getService", new Class[] { String.class }).invoke(null, new Object[] { "hardware" });
            IHardwareService.Stub.asInterface(binder).setFlashlightEnabled(on);
            // The state is recorded only after the service call returns without throwing.
            torchOn = on;
            saveTorchState(torchOn);
        } catch(Exception e) {
            Log.e(TAG, "setFlashlightEnabled failed", e);
            // When the service fails, the white page stands in for the light; torchOn and the
            // setting keep their previous values.
            openWhiteActivity();
        }
    }

    /**
     * Uses the context from the two-argument constructor to start the full-screen white page.
     */
    private void openWhiteActivity() {
        Intent it = new Intent(mContext, WhiteActivity.class);
        mContext.startActivity(it);
    }

    /**
     * On hardware-torch models, switching off is only a service call. Every other model sets flash
     * mode "off" if parameters were loaded, then always runs cleanupTorch.
     */
    final void turnOffTorch() {
        if (hwTorchModels.contains(Build.MODEL)) {
            setFlashlightEnabled(false);
        }
        else {
            // Skipped when no camera parameters are held, for example on fallback models, so
            // torch_state is left unchanged there.
            if (camera != null && cameraParams != null) {
                cameraParams.setFlashMode("off");
                camera.setParameters(cameraParams);
                torchOn = false;
                saveTorchState(torchOn);
            }
            cleanupTorch();
        }
    }

    private void stopPreview() {
        if (previewing && camera != null) {
            // The flag is cleared before the camera call, so an exception from stopPreview still
            // leaves the state as "not previewing".
            previewing = false;
            camera.stopPreview();
        }
    }

    /**
     * Nulling camera lets openCamera open a fresh instance on the next turn-on.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Stores 1 for on and 0 for off under "torch_state" in the system settings.
     */
    final void saveTorchState(boolean enabled) {
        int on = (enabled ? 1 : 0);
        Settings.System.putInt(mContext.getContentResolver(), "torch_state", on);
    }

    /**
     * Adds the surface at most once, at 1x1 pixels, and makes this view visible so the surface can
     * be created.
     */
    private void addPreviewSurface() {
        if (previewSurface == null) {
            setVisibility(View.VISIBLE);
            previewSurface = new SurfaceView(mContext);
            addView(previewSurface, 1, 1);
        }
    }

    /**
     * Undoes addPreviewSurface by hiding this view, removing the surface and clearing the field so
     * it can be added again later.
     */
    private void removePreviewSurface() {
        if (previewSurface != null) {
            setVisibility(View.GONE);
            removeView(previewSurface);
            previewSurface = null;
        }
    }

    /**
     * Does nothing unless parameters, camera and preview surface are all present. The
     * supported-size list must hold at least one entry, because element 0 is read first.
     */
    final void setupPreview() throws IOException {
        if (cameraParams != null && camera != null && previewSurface != null) {
            List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
            // pick the smallest supported preview size
            Camera.Size smallestPreviewSize = previewSizes.get(0);
            // The comparison is by area. For example, 640x480 (307200) loses to 176x144 (25344),
            // so 176x144 is kept; on a tie, the earlier entry stays.
            for (Camera.Size previewSize : previewSizes) {
                if (previewSize.height * previewSize.width < smallestPreviewSize.height * smallestPreviewSize.width)
                    smallestPreviewSize = previewSize;
            }
            // setPreviewSize only changes the cameraParams object, not the camera, and it is
            // skipped for one listed model.
            if (!Build.MODEL.equals("Nexus S"))
                cameraParams.setPreviewSize(smallestPreviewSize.width, smallestPreviewSize.height);
            // Binds the camera preview to the 1x1 surface; this may throw IOException to the
            // caller.
            camera.setPreviewDisplay(previewSurface.getHolder());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());

        // Each attach registers a new receiver; it is unregistered in onDetachedFromWindow, so the
        // two callbacks must stay paired.
        mReceiver = new TorchReceiver(this);
        IntentFilter intentFilter = new IntentFilter("miui.intent.action.TOGGLE_TORCH");
        // Low priority lets other receivers of the same ordered broadcast handle it first.
        intentFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        mContext.registerReceiver(mReceiver, intentFilter);
        Log.i(TAG, "PHONE MODEL is " + Build.MODEL);
    }// end of onAttachedToWindow()

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());

        // The guard skips unregistering when no receiver was registered during attach.
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);

        // Detaching frees the camera, but it leaves the preview surface and the torch_state
        // setting untouched.
        stopPreview();
        releaseCamera();
    }// end of onDetachedFromWindow()

}// end of TorchView class
