/*
 * Decodes the picker's photo off the main thread, then shows it in the picker's photoFrameView.
 * Depending on animateIn, it either reapplies the picker's rotation and matrix or resets the
 * rotation to zero and refits the image, and afterwards it clears picker.loadTask.
 */
package com.android.launcher2.gadget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.lang.ref.WeakReference;

class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held weakly so a pending task does not keep the picker alive; each step re-reads the
     * reference and skips its work once the picker is gone.
     */
    private final WeakReference<PhotoFramePicker> pickerRef;
    private final boolean animateIn;

    public PhotoLoadTask(PhotoFramePicker target, boolean animateIn) {
        pickerRef = new WeakReference<>(target);
        this.animateIn = animateIn;
    }

    protected Bitmap doInBackground(Void... params) {
        PhotoFramePicker picker = pickerRef.get();
        if (picker != null) {
	        // A non-null imageUri takes priority; otherwise the image is read from imageEntry
	        // under workingPath.
	        miui.mihome.graphics.InputStreamLoader loader = picker.imageUri == null ? new miui.mihome.graphics.InputStreamLoader(picker.workingPath, picker.imageEntry) 
	                : new miui.mihome.graphics.InputStreamLoader(picker, picker.imageUri);
	        return miui.mihome.graphics.ImageUtils.decodeBitmap(loader, 0x7fffffff);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
    
    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (!isCancelled()) {
            PhotoFramePicker picker = pickerRef.get();
            if (picker != null && !picker.isFinishing()) {
                // A failed decode shows a toast, and the null bitmap is still passed on to
                // setImageBitmap below.
                if (bitmap == null) {
                    Toast.makeText(picker,
                            R.string.photo_load_failed, Toast.LENGTH_LONG)
                            .show();
                }
                picker.photoFrameView.setImageBitmap(bitmap);
                if (animateIn) {
                    picker.photoFrameView.setRotationDegrees(picker.rotate, true);
                    picker.applyMatrix();
                } else {
                    picker.photoFrameView.setRotationDegrees(0, false);
                    picker.photoFrameView.refitImage();
                }
            }
            // Cleared even when the picker is finishing, but not when the task was cancelled.
            if (picker != null) {
                picker.loadTask = null;
            }
        }
    }

}
