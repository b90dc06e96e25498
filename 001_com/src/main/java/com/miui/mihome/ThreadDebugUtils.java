/*
 * Helpers for debug output about the calling thread.
 */
package com.miui.mihome;

public class ThreadDebugUtils {
    public static String getEmptyString() {
        return "";
    }

    public static String getThreadInfo() {
        Thread currentThread = Thread.currentThread(); 
        long id = currentThread.getId(); 
        String name = currentThread.getName(); 
        int priority = currentThread.getPriority(); 
        String groupName = currentThread.getThreadGroup().getName();
        // For example: "main:(id)1:(priority)5:(group)main".
        return name + ":(id)" + id + ":(priority)" + priority + ":(group)" + groupName;
    }
}
