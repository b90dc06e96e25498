/*
 * Lets the user pick a region of an image and turns it into a wallpaper bitmap, which is either
 * returned to the caller or saved. onCreate reads the request from intent extras, decodes the
 * source into mBitmap and starts a face-detection progress task that sets up the crop view. The
 * save button leads to saveCroppedImage, which cuts the highlighted region out of mBitmap and
 * either returns it inline or runs a SaveImageRunnable. applyCroppedImage then writes the image as
 * the desktop wallpaper or to outputUri. cropTarget picks between these two destinations; the
 * desktop and lockscreen buttons switch it, which restarts detection.
 */
package com.miui.home.resourcebrowser.gallery;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thememanager.util.WallpaperHelper;
import com.miui.mihome2.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CropImageActivity extends CropBaseActivity {
    int aspectX;
    int aspectY;
    Bitmap mBitmap;
    HighlightView highlightView;
    CropImageView cropImageView;
    boolean circleCrop;
    int cropTarget;
    final Handler mHandler;
    /**
     * Set once a save starts. It blocks a second save and makes CropImageView ignore touches.
     */
    boolean saving;
    private ContentResolver mContentResolver;
    private Bitmap.CompressFormat outputFormat;
    private int outputX;
    private int outputY;
    private ImageView desktopButton;
    private ImageView lockscreenButton;
    private Uri outputUri;
    private boolean scale;
    private boolean scaleUpIfNeeded;
    private Uri srcImageUri;
    Runnable faceDetectionTask;

    public CropImageActivity() {
        Bitmap.CompressFormat compressFormat;
        circleCrop = false;
        compressFormat = Bitmap.CompressFormat.JPEG;
        outputFormat = compressFormat;
        outputUri = null;
        // The activity is constructed on the main thread, so tasks posted to this handler run
        // there.
        mHandler = new Handler();
        scaleUpIfNeeded = true;
        srcImageUri = null;
        faceDetectionTask = new FaceDetectionRunnable(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentResolver = getContentResolver();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_cropimage);
        cropImageView = (CropImageView) findViewById(R.id.image);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("circleCrop") != null) {
                circleCrop = true;
                aspectX = 1;
                aspectY = 1;
            }
            outputUri = (Uri) extras.getParcelable("output");
            // The output format extra is only read when an output Uri is given; otherwise JPEG is
            // kept.
            if (outputUri != null) {
                String outputFormatString = extras.getString("outputFormat");
                if (outputFormatString != null) {
                    outputFormat = Bitmap.CompressFormat.valueOf(outputFormatString);
                }
            }
            srcImageUri = (Uri) extras.getParcelable("srcImageUri");
            // A missing or undecodable source leaves mBitmap null, which ends the activity below
            // with an error toast.
            mBitmap = BitmapUtils.decodeSampledBitmap(this, srcImageUri);
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            // scale and scaleUpIfNeeded default to true when the caller does not send them.
            scale = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
            cropTarget = extras.getInt("resourceType");
        }
        if (mBitmap != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            desktopButton = (ImageView) findViewById(R.id.crop_to_desktop);
            lockscreenButton = (ImageView) findViewById(R.id.crop_to_lockscreen);
            desktopButton.setOnClickListener(new CropToDesktopClickListener(this));
            lockscreenButton.setOnClickListener(new CropToLockscreenClickListener(this));
            findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
            findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
            updateTargetButtons(cropTarget);
            startFaceDetection();
        } else {
            Toast.makeText(this, R.string.error_unkown_exception, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Frees the pixels of the decoded source bitmap when the activity goes away.
     */
    protected void onDestroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    private void startFaceDetection() {
        // Skipped once finish has been requested.
        if (!isFinishing()) {
            cropImageView.setBitmap(mBitmap, true);
            // Shows the image first, then runs a CropBitmapLoader behind a progress dialog posted
            // through mHandler.
            BitmapUtils.showProgressTask(this, null, getString(R.string.runningFaceDetection), new CropBitmapLoader(this), mHandler);
        }
    }

    final void saveCroppedImage() {
        // Does nothing until a highlight exists, and runs only once, because saving is not reset
        // in this class.
        if ((highlightView != null) && !saving) {
            saving = true;
            Bitmap croppedImage;
            Rect cropRect;
            // Unless a fixed output size is given with scale turned off, the region is copied at
            // its own size and only then fitted to the output size.
            if ((outputX == 0) || (outputY == 0) || scale) {
                cropRect = highlightView.getCropRect();
                int width = cropRect.width();
                int height = cropRect.height();
                // A circle crop needs ARGB_8888 so the corners can be made transparent; RGB_565
                // has no alpha.
                croppedImage = Bitmap.createBitmap(width, height, circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(croppedImage);
                Rect dstRect = new Rect(0, 0, width, height);
                canvas.drawBitmap(mBitmap, cropRect, dstRect, null);
                cropImageView.clear();
                // mBitmap is recycled as soon as its region has been copied, so it cannot be drawn
                // again after this point.
                mBitmap.recycle();
                if (circleCrop) {
                    Canvas c = new Canvas(croppedImage);
                    Path p = new Path();
                    p.addCircle(width / 2.0F, height / 2.0F, width / 2.0F, Path.Direction.CW);
                    // Clipping to everything outside the circle and clearing it leaves only the
                    // disc opaque.
                    c.clipPath(p, Region.Op.DIFFERENCE);
                    c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                }
                if (outputX != 0 && outputY != 0 && scale) {
                    // For the lockscreen target value the crop is fitted to outputX by outputY.
                    // For other targets, a landscape crop is fitted to its own size, and a
                    // portrait or square crop to the output size.
                    if (cropTarget == 28674) {
                        croppedImage = BitmapUtils.fitBitmap(new Matrix(), croppedImage, outputX, outputY, scaleUpIfNeeded, true);
                    } else if (width > height) {
                        croppedImage = BitmapUtils.fitBitmap(new Matrix(), croppedImage, width, height, scaleUpIfNeeded, true);
                    } else {
                        croppedImage = BitmapUtils.fitBitmap(new Matrix(), croppedImage, outputX, outputY, scaleUpIfNeeded, true);
                    }
                }
            } else {
                // With a fixed output size and no scaling, the centres of the crop and output
                // rectangles are aligned. For an 800x600 crop into 400x400, dx is 200 and dy is
                // 100, so the middle 400x400 of the crop is copied. For a 300x300 crop, dx is -50,
                // so the crop fills the middle 300x300 of the output and the border is left
                // undrawn.
                croppedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(croppedImage);
                cropRect = highlightView.getCropRect();
                Rect dstRect = new Rect(0, 0, outputX, outputY);
                int dx = (cropRect.width() - dstRect.width()) / 2;
                int dy = (cropRect.height() - dstRect.height()) / 2;

                // If the source rectangle is larger than the destination, use its center part.
                cropRect.inset(Math.max(0, dx), Math.max(0, dy));

                // If the destination rectangle is larger than the source, use its center part.
                dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

                canvas.drawBitmap(mBitmap, cropRect, dstRect, null);
                cropImageView.clear();
                mBitmap.recycle();
            }
            // Removes the frame so it is no longer drawn over the image.
            cropImageView.highlightViews.clear();
            Bundle myExtras = getIntent().getExtras();
            // A caller that passes "data" or sets "return-data" receives the bitmap in the result
            // intent, and nothing is written.
            if ((myExtras != null) && ((myExtras.getParcelable("data") != null) || myExtras.getBoolean("return-data"))) {
                Bundle extras = new Bundle();
                extras.putParcelable("data", croppedImage);
                Intent intent = new Intent().setAction("inline-data").putExtras(extras);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // The progress message depends on whether the lockscreen target value is chosen.
                int msgId = cropTarget == 28674 ? R.string.saving_LockScreen_Image : R.string.savingImage;
                BitmapUtils.showProgressTask(this, null, getResources().getString(msgId), new SaveImageRunnable(this, croppedImage), mHandler);
            }
        }
    }

    /**
     * Acts on a destination only when outputUri was supplied. With no Uri, nothing is written and
     * no result code is set here, but PostSaveRunnable is still posted and the activity finishes.
     */
    final void applyCroppedImage(Bitmap croppedImage) {
        if (outputUri != null) {
            setResult(Activity.RESULT_OK);
            if (cropTarget == 28673) {
                try {
                    WallpaperManager wpm = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // The bitmap is compressed to JPEG at full quality in memory because
                    // WallpaperManager.setStream takes a stream. A failure is only logged.
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    wpm.setStream(new ByteArrayInputStream(os.toByteArray()));
                    os.close();
                } catch (IOException e) {
                    Log.e("CropImage", "Set wallpaper failed:" + e);
                }
            } else {
              WallpaperHelper.saveToLocal(this, croppedImage, outputUri);
              // After the image is written to outputUri, a broadcast asks the lockscreen helper to
              // reload.
              sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
            }
        }
        mHandler.post(new PostSaveRunnable(this, croppedImage));
        finish();
    }

    /**
     * Only the two target values tested here change the buttons; any other value leaves them as
     * they are.
     */
    private void updateTargetButtons(int cropTarget) {
        if (cropTarget == 28673) {
            desktopButton.setImageResource(R.drawable.crop_to_desktop_selected);
            lockscreenButton.setImageResource(R.drawable.crop_to_lockscreen_n);
        } else if (cropTarget == 28674) {
            desktopButton.setImageResource(R.drawable.crop_to_desktop_n);
            lockscreenButton.setImageResource(R.drawable.crop_to_lockscreen_selected);
        }
    }

    final void setCropTarget(int cropTarget) {
        // Changing the target discards the current frame and runs detection again, so a new frame
        // is built for the new target.
        cropImageView.highlightViews.clear();
        this.cropTarget = cropTarget;
        updateTargetButtons(this.cropTarget);
        startFaceDetection();
    }
}
