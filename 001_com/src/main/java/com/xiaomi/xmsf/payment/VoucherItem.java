/*
 * Holds one voucher's fields; mStatus chooses the button state in VoucherListItem.
 */
package com.xiaomi.xmsf.payment;

public class VoucherItem {
    public String activity;
    public long denomination;
    public long expiredTime;
    public int mStatus;
    public String voucherId;
}
