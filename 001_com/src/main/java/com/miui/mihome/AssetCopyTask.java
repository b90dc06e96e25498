/*
 * A Runnable that copies a built-in native library, the lock and unlock sounds and the gadget
 * files. It then starts the launcher model's loader and logs the milliseconds since application
 * launch after each phase. Last, it reports completion to the activity.
 */
package com.miui.mihome;

import com.miui.log.Logger;

class AssetCopyTask implements Runnable {
    final MiHomeMainActivity activity;

    AssetCopyTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InitialUtils.copyBuiltInJniLibFile2(
                activity.mContext, "libimageutils_jni.so");
        InitialUtils.copyBuiltInMediaFile2(activity.mContext, "Lock.ogg");
        InitialUtils.copyBuiltInMediaFile2(activity.mContext, "Unlock.ogg");
        InitialUtils.copyBuiltInGadgetFiles(activity.mContext);

        long launchEndTime = System.currentTimeMillis();
        Logger.info("Launcher-Start", "MiHomeMainActivity mainProcess finish  copyBuiltInXXXX  at time "
                + (launchEndTime - MiHomeApplication.launchStartTime));
        activity.launcherModel.startLoader(activity.getApplicationContext(), false, true);
        launchEndTime = System.currentTimeMillis();
        Logger.info("Launcher-Start",
                "MiHomeMainActivity mainProcess finish  mModel.startLoader(false)  at time "
                        + (launchEndTime - MiHomeApplication.launchStartTime));
        // This is called last, so the activity learns this task is finished only after the copies
        // and the loader start have both returned.
        activity.onPendingTaskDone();
    }
}
