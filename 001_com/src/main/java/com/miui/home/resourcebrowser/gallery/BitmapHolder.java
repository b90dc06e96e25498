package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees, that it is shown at.
 */
class BitmapHolder {
    private Bitmap bitmap;
    private int rotation;

    BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    private boolean isSideways() {
        return (rotation / 90) % 2 != 0;
    }

    int getWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    int getHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /** Turns the bitmap about its centre and moves it back to the origin. */
    Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }
}
