/*
 * Base list row; itemType picks the layout, binding and click handling.
 */
package com.xiaomi.xmsf.payment;

public class MiliCenterAdapter$Item {
    public MiliCenterAdapter$Item$ItemType itemType;

    public MiliCenterAdapter$Item(MiliCenterAdapter$Item$ItemType itemType) {
        this.itemType = itemType;
    }
}
