/*
 * Single-method callback that receives an int index.
 */
package com.android.launcher2;

public interface OnIndexChangedListener
{

    public abstract void onIndexChanged(int i);
}
