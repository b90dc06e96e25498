package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for microlog4android's configurator: reads microlog.level and microlog.appender (names
 * separated by ';', FileAppender or LogCatAppender) from a raw properties resource.
 */
public class PropertyConfigurator {
    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure(int resId) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getResources().openRawResource(resId);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return;
        }
        Logger logger = LoggerFactory.getLogger();
        logger.setLevel(Math.max(0, Arrays.asList(Logger.LEVELS).indexOf(properties.getProperty("microlog.level", "DEBUG"))));
        logger.removeAllAppenders();
        for (String name : properties.getProperty("microlog.appender", "").split(";")) {
            if (name.trim().equals("FileAppender")) {
                logger.addAppender(new FileAppender());
            } else if (name.trim().equals("LogCatAppender")) {
                logger.addAppender(new LogCatAppender());
            }
        }
    }
}
