package com.xiaomi.xmsf.payment;

/**
 * A market the user has paid in: its row leads to that market's pay records. The label is bound
 * into R.id.label.
 */
public class MarketItem extends MiliCenterAdapter$Item {
    public String mLabel;
    public String marketId;
    public String marketIcon;

    public MarketItem() {
        super(MiliCenterAdapter$Item$ItemType.PAY_ITEM);
    }
}
