/*
 * Supplies a single value on request; callers cast the returned object.
 */
package com.android.launcher2;

public interface ValueProvider {
    Object getValue();
}
