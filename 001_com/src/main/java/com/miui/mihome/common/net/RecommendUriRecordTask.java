package com.miui.mihome.common.net;

import android.content.Context;

final class RecommendUriRecordTask implements Runnable {
	final Context context;
	final String packageName;
	final String operationType;

	RecommendUriRecordTask(Context c, String s, String b) {
		context = c;
		packageName = s;
		operationType = b;
	}

	public void run() {
		ActiveTracker.postRecord(context, packageName, "mihome_recommend_uri", operationType);
	}
}
