package com.google.code.microlog4android.appender;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for microlog4android's file appender: writes each message as a line to a file named
 * relative to external storage, between open and close; messages outside them are dropped.
 */
public class FileAppender extends Appender {
    private String fileName = "microlog.txt";
    private boolean append;
    private PrintWriter writer;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public void open() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        file.getParentFile().mkdirs();
        writer = new PrintWriter(new FileWriter(file, append));
    }

    public void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    @Override
    public void doLog(String clientID, String level, String message, Throwable t) {
        if (writer != null) {
            writer.println(clientID + " " + level + " " + message);
            if (t != null) {
                t.printStackTrace(writer);
            }
        }
    }
}
