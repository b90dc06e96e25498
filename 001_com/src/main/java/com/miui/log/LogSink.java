/*
 * Destination that Logger forwards each level-filtered message to.
 */
package com.miui.log;

public interface LogSink {
    void log(int level, String text);
    void logThrowable(int level, String text, Throwable tr);
}
