/*
 * Holds a Matrix array, stored as given, behind one final reference.
 */
package com.android.launcher2.gadget;

import android.graphics.Matrix;

class MatrixHolder {
    public final Matrix[] matrices;

    public MatrixHolder(Matrix[] matrices) {
        this.matrices = matrices;
    }
}
