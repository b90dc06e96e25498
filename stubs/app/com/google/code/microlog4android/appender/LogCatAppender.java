package com.google.code.microlog4android.appender;

import android.util.Log;

/**
 * Stand-in for microlog4android's logcat appender: the client id is the tag.
 */
public class LogCatAppender extends Appender {
    @Override
    public void doLog(String clientID, String level, String message, Throwable t) {
        Log.i(clientID, level + " " + message, t);
    }
}
