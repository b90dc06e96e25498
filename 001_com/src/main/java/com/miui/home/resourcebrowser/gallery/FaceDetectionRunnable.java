/*
 * Runs the detector on a small copy of the activity's bitmap, then posts the frame building to the
 * activity's handler, so that highlight views are added on that handler's thread. Face points are
 * scaled back up by the ratio of the original width to the copy's width. If the view then holds
 * exactly one highlight view, it becomes the activity's highlightView.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

/**
 * Looks for faces in the bitmap to crop (on a worker thread) and puts a crop frame around each
 * face found, or one centred frame when there is none. The frames keep the requested aspect.
 */
class FaceDetectionRunnable implements Runnable {
    private static final int MAX_FACES = 3;
    final CropImageActivity activity;

    FaceDetectionRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Bitmap bitmap = activity.mBitmap;
        if (bitmap == null) {
            return;
        }
        // The detector wants RGB_565 at an even width; a small copy is fast enough.
        float scale = Math.min(1f, 256f / bitmap.getWidth());
        // The product is truncated and its low bit cleared. A 1024x768 bitmap gives scale 0.25,
        // width 256 and height 192, while a 255-wide bitmap keeps scale 1 and becomes 254 wide.
        int width = ((int) (bitmap.getWidth() * scale)) & ~1;
        int height = (int) (bitmap.getHeight() * scale);
        final FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        final int count;
        // A 1-pixel-wide bitmap scales to width 0, skips detection and gets the default frame.
        if (width > 0 && height > 0) {
            Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.RGB_565, false);
            count = new FaceDetector(width, height, MAX_FACES).findFaces(small, faces);
            small.recycle();
        } else {
            count = 0;
        }
        // This converts detector coordinates back to bitmap pixels; 1024 / 256 gives 4.
        final float faceScale = width > 0 ? (float) bitmap.getWidth() / width : 1f;
        activity.mHandler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    addFace(bitmap, faces[i], faceScale);
                }
                if (count == 0) {
                    addDefault(bitmap);
                }
                activity.cropImageView.invalidate();
                if (activity.cropImageView.highlightViews.size() == 1) {
                    activity.highlightView = (HighlightView) activity.cropImageView.highlightViews.get(0);
                }
            }
        });
    }

    private void addDefault(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The frame is four fifths of the shorter side, and the other side is cut to the aspect. A
        // 1000x600 bitmap at 16:9 gives 480 by 270, with its corner at (260, 165).
        float cropWidth = Math.min(width, height) * 4 / 5f;
        float cropHeight = cropWidth;
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        float x = (width - cropWidth) / 2;
        float y = (height - cropHeight) / 2;
        add(bitmap, new RectF(x, y, x + cropWidth, y + cropHeight));
    }

    private void addFace(Bitmap bitmap, FaceDetector.Face face, float scale) {
        PointF middle = new PointF();
        face.getMidPoint(middle);
        // The half-side is twice the eye distance in bitmap pixels, and at least 1. An eye
        // distance of 10 at scale 4 gives a 160-pixel square.
        float r = Math.max(face.eyesDistance() * scale * 2, 1f);
        float x = middle.x * scale;
        float y = middle.y * scale;
        RectF frame = new RectF(x - r, y - r, x + r, y + r);
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            if (activity.aspectX > activity.aspectY) {
                // The short side is inset to match the aspect; with r 80 at 16:9 the height goes
                // from 160 to 90.
                frame.inset(0, r - r * activity.aspectY / activity.aspectX);
            } else {
                frame.inset(r - r * activity.aspectX / activity.aspectY, 0);
            }
        }
        // These offsets shift the frame back inside the bitmap without changing its size.
        frame.offset(Math.max(0, -frame.left), Math.max(0, -frame.top));
        frame.offset(Math.min(0, bitmap.getWidth() - frame.right), Math.min(0, bitmap.getHeight() - frame.bottom));
        add(bitmap, frame);
    }

    private void add(Bitmap bitmap, RectF frame) {
        // The frame is shown through the view's current image matrix, which the HighlightView
        // copies.
        Matrix matrix = activity.cropImageView.getImageMatrix();
        Rect imageRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        boolean maintainAspect = activity.aspectX != 0 && activity.aspectY != 0;
        activity.cropImageView.addHighlightView(new HighlightView(activity.cropImageView, matrix, imageRect, frame,
                activity.circleCrop, maintainAspect));
    }
}
