/*
 * Messages below the set level are dropped, and the default level 0 lets all of them through; each
 * appender gets the client ID and the level's name.
 */
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for microlog4android's logger (no registry serves the library): hands each message at
 * or above its level to its appenders. Levels run DEBUG 0, INFO 1, WARN 2, ERROR 3, FATAL 4.
 */
public class Logger {
    public static final String[] LEVELS = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
    int level;
    final List<Appender> appenders = new ArrayList<Appender>();
    private String clientID = "";

    public void setLevel(int level) {
        this.level = level;
    }

    public void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public void removeAllAppenders() {
        appenders.clear();
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public Appender getAppender(int index) {
        return appenders.get(index);
    }

    public void debug(Object message, Throwable t) {
        log(0, message, t);
    }

    public void info(Object message, Throwable t) {
        log(1, message, t);
    }

    public void warn(Object message, Throwable t) {
        log(2, message, t);
    }

    public void error(Object message, Throwable t) {
        log(3, message, t);
    }

    public void fatal(Object message, Throwable t) {
        log(4, message, t);
    }

    private void log(int messageLevel, Object message, Throwable t) {
        if (messageLevel >= level) {
            for (Appender appender : appenders) {
                appender.doLog(clientID, LEVELS[messageLevel], String.valueOf(message), t);
            }
        }
    }
}
