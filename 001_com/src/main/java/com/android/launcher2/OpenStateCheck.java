/*
 * Single check reporting whether dragging is currently allowed.
 */
package com.android.launcher2;

public interface OpenStateCheck {
    boolean isDragEnabled();
}
