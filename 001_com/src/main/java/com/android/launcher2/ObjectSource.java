/*
 * Anything that can hand back one object through a single getter.
 */
package com.android.launcher2;

public interface ObjectSource
{

    public abstract Object getObject();
}
