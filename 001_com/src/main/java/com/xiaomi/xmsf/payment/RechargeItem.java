/*
 * PAY-free recharge row; the adapter binds mLabel into its label view.
 */
package com.xiaomi.xmsf.payment;

public class RechargeItem extends MiliCenterAdapter$Item {
    public String mLabel;

    public RechargeItem() {
        super(MiliCenterAdapter$Item$ItemType.RECHARGE_ITEM);
    }
}
