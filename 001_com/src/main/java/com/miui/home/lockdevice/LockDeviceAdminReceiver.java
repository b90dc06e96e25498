/*
 * Empty device admin receiver whose component DeviceAdminHelper checks for activation.
 */
package com.miui.home.lockdevice;

import android.app.admin.DeviceAdminReceiver;

public class LockDeviceAdminReceiver extends DeviceAdminReceiver {

}
