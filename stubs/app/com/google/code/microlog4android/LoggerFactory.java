package com.google.code.microlog4android;

/**
 * Stand-in for microlog4android's factory: one logger for the process, set up by
 * PropertyConfigurator.
 */
public class LoggerFactory {
    private static final Logger ROOT = new Logger();

    public static Logger getLogger() {
        return ROOT;
    }
}
