/*
 * Plain data holder for one payment record's order, trade, time and amount.
 */
package com.xiaomi.xmsf.payment;

public class PayRecordInfo
{
	public String orderNo;
	public String tradeId;
	public long payTime;
	public long amount;
	public String orderName;
}
