/*
 * Row kinds; each ordinal doubles as the adapter's view type number.
 */
package com.xiaomi.xmsf.payment;

public enum MiliCenterAdapter$Item$ItemType {
    HEADER_ITEM,
    RECHARGE_ITEM,
    PAY_ITEM
}
