package com.android.launcher2;

/**
 * A view whose content stands off its own origin: the drag view lands by this offset.
 */
interface OffsetProvider {
    void fillOffset(int[] offset);
}
