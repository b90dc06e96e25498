/*
 * Runs a task's onBefore for message code 0 and onAfter for code 1 on the main looper, so those
 * callbacks run on the main thread.
 */
package com.miui.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {
	final AsyncDispatcher dispatcher;

	DispatchHandler(AsyncDispatcher parent, Looper mainLooper) {
		super(mainLooper);
		this.dispatcher = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		DispatchTask task = (DispatchTask) msg.obj;
		if (msg.what == 0)
			task.onBefore();
		else if (msg.what == 1)
			task.onAfter();

		super.handleMessage(msg);
	}
}
