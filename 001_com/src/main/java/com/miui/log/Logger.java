/*
 * Static front end: each call prefixes "tag, " when a tag is given, assigns a level (0 info, 1
 * debug, 2 warn, 4 error) and forwards the message to the current sink only when that level is at
 * least logLevel. The sink defaults to logcat, and setSink swaps it for all callers.
 */
package com.miui.log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Logger {
    private static int logLevel = 0;
    private static final Integer invalidLevel = -1;
    private static HashMap pendingMap = new HashMap();
    private static HashMap tagMap = new HashMap();
    private static AtomicInteger idCounter = new AtomicInteger(1);
    private static LogSink sink = new LogcatLogger();

    public static void setSink(LogSink targetSink) {
        sink = targetSink;
    }

    public static void warn(String tag, String text) {
        Logger.log(2, tag + ", " + text);
    }

    public static void warn(String text, Throwable tr) {
        Logger.log(2, text, tr);
    }

    public static void warn(String tag, String text, Throwable tr) {
        Logger.log(2, tag + ", " + text, tr);
    }

    public static void info(String tag, String text) {
        Logger.log(0, tag + ", " + text);
    }

    /**
     * Alias for info.
     */
    public static void log(String tag, String text) {
        info(tag, text);
    }

    public static void debug(String tag, String text) {
        Logger.log(1, tag + ", " + text);
    }

    public static void error(String text, Throwable tr) {
        Logger.log(4, text, tr);
    }

    public static void error(String tag, String text, Throwable tr) {
        Logger.log(4, tag + ", " + text, tr);
    }

    /**
     * Sends an empty text with the throwable.
     */
    public static void error(Throwable tr) {
        Logger.log(4, tr);
    }

    public static void error(String text) {
        Logger.log(4, text);
    }

    public static void error(String tag, String text) {
        Logger.log(4, tag + ", " + text);
    }

    /**
     * For example, with logLevel 2, debug (1) is dropped and warn (2) passes.
     */
    public static void log(int level, String text) {
    	if (level >= logLevel)
    		sink.log(level, text);
    }

    public static void log(int level, Throwable tr) {
    	if (level >= logLevel)
    		sink.logThrowable(level, "", tr);
    }

    public static void log(int level, String text, Throwable tr) {
    	if (level >= logLevel)
    		sink.logThrowable(level, text, tr);
    }

	/**
	 * An out-of-range level is still stored, and its warning is filtered by the old level. Setting
	 * 5 or higher silences every method here that takes no explicit level.
	 */
	public static void setLogLevel(int level) {
		if (level < 0 || level > 5) {
			Logger.log(2, "set log level as " + level);
		}
		logLevel = level;
	}
}
