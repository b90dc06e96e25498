/*
 * Contract for a store holding a primary and a secondary string, both written together by put,
 * with isReady reporting availability.
 */
package com.android.launcher2;

public abstract interface KeyValueStore
{
  public abstract String getPrimaryValue();

  public abstract String getSecondaryValue();

  public abstract boolean isReady();

  public abstract void put(String primaryValue, String secondaryValue);
}
