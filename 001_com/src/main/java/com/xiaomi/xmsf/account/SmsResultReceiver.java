/*
 * Records the result code of one sent-SMS broadcast and releases a thread blocked on the latch;
 * setLatch and reset must run before the receiver is registered.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public class SmsResultReceiver extends BroadcastReceiver {
    /**
     * Volatile because onReceive writes on the main thread while the waiting task reads on its
     * worker thread.
     */
    private volatile CountDownLatch latch;
    private volatile int result;

    public void setLatch(CountDownLatch countDownLatch) {
        latch = countDownLatch;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        result = getResultCode();
        latch.countDown();
    }

    public void reset() {
        // Result used when no sent broadcast arrives
        result = 4;
    }

    public int getResult() {
        return result;
    }
}
