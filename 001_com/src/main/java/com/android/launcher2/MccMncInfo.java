/*
 * Holder for a network name with country and network codes, both defaulting to -1.
 */
package com.android.launcher2;

class MccMncInfo {
  public String networkName;
  public int mcc = -1;
  public int mnc = -1;
}
