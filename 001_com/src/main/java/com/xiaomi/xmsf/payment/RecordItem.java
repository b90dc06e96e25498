/*
 * Plain mutable holder of an order id, type, amount and time.
 */
package com.xiaomi.xmsf.payment;

public class RecordItem {

  public String orderId;

  public String orderType;

  public long amount;

  public long time;

}
