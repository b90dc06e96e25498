/*
 * Carries a package name and operation type to a background thread and reports them as a
 * recommended-app operation through NetworkUtils.sendAppOperationRecord.
 */
package com.miui.mihome.common.network;

import android.content.Context;

final class RecommendAppReportTask implements Runnable {
    final Context context;
    final String packageName;
    final String operationType;

    RecommendAppReportTask(Context context, String packageName, String operationType) {
        this.context = context;
        this.packageName = packageName;
        this.operationType = operationType;
    }

    @Override
    public void run() {
            NetworkUtils.sendAppOperationRecord(context, packageName, "mihome_recommend_app", operationType);
    }
}
