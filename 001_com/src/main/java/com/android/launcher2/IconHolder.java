/*
 * Mutable holder for a single bitmap icon, with no behaviour of its own.
 */
package com.android.launcher2;

import android.graphics.Bitmap;

class IconHolder {
    public Bitmap icon;
}
