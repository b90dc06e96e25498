/*
 * Section header row for the Mili center list, holding its label text.
 */
package com.xiaomi.xmsf.payment;

public class HeaderItem extends MiliCenterAdapter$Item {
    public String mLabel;

    public HeaderItem() {
        super(MiliCenterAdapter$Item$ItemType.HEADER_ITEM);
    }
}
