/*
 * One queued log entry: level, time-stamped text, optional throwable and the sink that created it.
 */
package com.miui.log;

class LogRecord {
	public String text;
	public int level;
	public Throwable throwable;
	final FileLogSink logger;


	LogRecord(FileLogSink logger, int level, String text, Throwable tr) {
		this.logger = logger;
		this.level = level;
		this.text = text;
		this.throwable = tr;
	}

}
