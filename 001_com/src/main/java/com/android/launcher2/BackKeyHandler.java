/*
 * Contract for handling a back-key press, answered with a boolean.
 */
package com.android.launcher2;

public interface BackKeyHandler {
    public boolean onBackPressed();
}
