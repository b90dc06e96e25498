/*
 * Captures the result code of one sent-SMS broadcast and releases a thread waiting on a
 * CountDownLatch.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * volatile because onReceive writes it on the main thread while the waiting task thread reads
     * it.
     */
    private volatile int result;
    /**
     * Must be set before registration, because onReceive counts it down without a null check.
     */
    private volatile CountDownLatch latch;

    @Override
    public void onReceive(Context context, Intent intent) {
        result = getResultCode();
        latch.countDown();
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public int getResult() {
        return result;
    }

    public void reset() {
        // result reported when no sent broadcast arrives
        result = 4;
    }
}
