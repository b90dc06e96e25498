/*
 * Data holder for one trade: id, description, type, fee and payment time.
 */
package com.xiaomi.xmsf.payment;

public class TradeRecord {
    public String tradeId;
    public String tradeDesc;
    public String tradeType;
    public long fee;
    public long payTime;
}
