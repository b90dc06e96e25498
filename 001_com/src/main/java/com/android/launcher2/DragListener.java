/*
 * Callback that is given an array of point coordinates to transform.
 */
package com.android.launcher2;

interface DragListener {
    public abstract void transformPoints(float[] p );

}
