/*
 * Default sink that writes every message to logcat at verbose priority under one fixed tag,
 * ignoring the level.
 */
package com.miui.log;

import android.util.Log;

public class LogcatLogger implements LogSink {

	private String mTag = "Mihome";

	@Override
	public void log(int level, String text) {
		Log.v(mTag, text);
	}

	@Override
	public void logThrowable(int level, String text, Throwable tr) {
		Log.v(mTag, text, tr);
	}
}
