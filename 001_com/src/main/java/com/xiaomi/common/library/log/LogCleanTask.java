/*
 * Runnable wrapper that runs one FileLogger cleanup pass each time the schedule fires.
 */
package com.xiaomi.common.library.log;

final class LogCleanTask implements Runnable {
    LogCleanTask() {
    }

    @Override
    public void run() {
        FileLogger.cleanOldLogs();
    }
}
