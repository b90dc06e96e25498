package com.miui.mihome.common.net;

import android.content.Context;

final class RecommendAppRecordTask implements Runnable {
	final Context context;
	final String packageName;
	final String operationType;

	RecommendAppRecordTask(Context c, String s, String b) {
		context = c;
		packageName = s;
		operationType = b;
	}

	public void run() {
		ActiveTracker.postRecord(context, packageName, "mihome_recommend_app", operationType);
	}
}
