/*
 * Runnable that configures the TorchView camera preview, starts it only if configuration
 * succeeded, then switches the flash to torch mode and saves the on state.
 */
package com.android.launcher2.gadget;

import com.miui.log.Logger;

class TorchPreviewStarter implements Runnable {
    final TorchView torchView;

    TorchPreviewStarter(TorchView view) {
        torchView = view;
    }

    @Override
    public void run() {
        try {
            torchView.configurePreview();
        } catch (Exception e) {
            Logger.error(TorchView.TAG, "setPreviewDisplay failed !", e);
            // A failed preview setup releases the flashlight and returns without starting the
            // preview.
            torchView.releaseFlashlight();
            return;
        }
        torchView.startPreview();

        if ((torchView.camera != null) && (torchView.parameters != null)) {
            torchView.parameters.setFlashMode("torch");
            torchView.camera.setParameters(torchView.parameters);
            torchView.torchOn = true;
            torchView.saveTorchState(torchView.torchOn);
        }
    }
}
