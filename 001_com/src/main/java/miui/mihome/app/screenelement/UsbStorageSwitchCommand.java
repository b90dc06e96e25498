/*
 * Reads and sets USB mass storage through StorageManager. update writes 1 or 0 to usb_mode, and
 * perform picks the wanted state, applies it, and reads the state again. The superclass receives
 * the variable name and the USB_STATE action.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.os.storage.StorageManager;

/**
 * Switches USB mass storage on, off or over, and mirrors it as 1 or 0 in "usb_mode".
 */
class UsbStorageSwitchCommand extends StateReceiverCommand {
    private final ToggleConfig mConfig;

    public UsbStorageSwitchCommand(ScreenElementRoot screen, String value) {
        super(screen, "usb_mode", "android.hardware.usb.action.USB_STATE");
        mConfig = new ToggleConfig(value);
    }

    private StorageManager getStorageManager() {
        return (StorageManager) screen.getContext().mContext.getSystemService(Context.STORAGE_SERVICE);
    }

    @Override
    protected void update() {
        StorageManager manager = getStorageManager();
        // getSystemService can return null; in that case the variable keeps its old value.
        if (manager != null) {
            updateVariable(manager.isUsbMassStorageEnabled() ? 1 : 0);
        }
    }

    @Override
    protected void perform() {
        StorageManager manager = getStorageManager();
        if (manager != null) {
            // In toggle mode the current state is inverted, so "toggle" while storage is enabled
            // disables it. Otherwise "on", "true" or "1" enables it, and any other value disables
            // it.
            if (mConfig.isToggle ? !manager.isUsbMassStorageEnabled() : mConfig.isOn) {
                manager.enableUsbMassStorage();
            } else {
                manager.disableUsbMassStorage();
            }
            // Reading the state right away updates usb_mode without waiting for a broadcast.
            update();
        }
    }
}
