package com.xiaomi.xmsf.payment;

/**
 * One voucher, filled by VoucherLoadTask. expiredTime is epoch milliseconds.
 */
public class VoucherInfo {
    public String voucherId, activity;
    public long denomination;
    public long expiredTime;
    // 0: exchangeable, 1: disabled, 2: exchanged, 3: exchange error
    public int mStatus;
}
