/*
 * Wraps a caller-supplied array of graphics matrices in a single holder object.
 */
package com.android.launcher2.gadget;

import android.graphics.Matrix;

class ImageMatrices {
    public ImageMatrices(Matrix[] m){
        matrices = m;
    }

    /**
     * Stores the caller's array without copying, and only the reference is final.
     */
    public final Matrix[] matrices;
}
