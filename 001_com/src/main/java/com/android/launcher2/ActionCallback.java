/*
 * Single-method callback; implementers perform their action when onAction is invoked.
 */
package com.android.launcher2;

public abstract interface ActionCallback
{
  public abstract void onAction();
}
