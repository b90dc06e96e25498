/*
 * Static helpers around DevicePolicyManager. One checks whether LockDeviceAdminReceiver is an
 * active device admin; the other locks the screen at once.
 */
package com.miui.home.lockdevice;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class DeviceAdminHelper {

    private static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context, LockDeviceAdminReceiver.class);
    }

    public static boolean isAdminActive(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policyManager.isAdminActive(getAdminComponent(context));
    }

    /**
     * Callers check isAdminActive first, because lockNow is only allowed for an active admin and
     * otherwise throws.
     */
    public static void lockDevice(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        policyManager.lockNow();
    }
}
