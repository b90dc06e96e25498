package com.google.code.microlog4android.appender;

/**
 * Stand-in for microlog4android's appender: where a logger writes its messages.
 */
public abstract class Appender {
    public abstract void doLog(String clientID, String level, String message, Throwable t);
}
