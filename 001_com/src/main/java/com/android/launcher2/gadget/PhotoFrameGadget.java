/*
 * Shows a picture-frame gadget whose image comes from a picked photo file or from zips of frame,
 * filter and image layers, and lets the user replace it through an external picker activity. In
 * edit mode a tag appears over the photo, and a click launches the picker with the gadget's id,
 * saved config and paths via startActivityForResult. onResult then stores the returned config,
 * moves the picked file and backup zip into place and redraws. The per-gadget photo file is shared
 * between refreshFrame, which reads it first, and clearCache, which deletes it on detach and
 * destroy.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class PhotoFrameGadget extends BaseGadget {
    /**
     * The hosting activity is kept so the picker can be started for a result and backup paths
     * resolved against it.
     */
    private final Activity mActivity;
    /**
     * Passed to startActivityForResult so the host can match the picker's result and hand it to
     * onResult.
     */
    private final int mRequestCode;
    boolean destroyed = false;
    boolean enabled = true;
    ImageView photoView = null;
    ImageView editTag = null;

    public PhotoFrameGadget(Activity context, int requestCode) {
        super(context);
        mActivity = context;
        mRequestCode = requestCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inflate(mContext, R.layout.gadget_photo_frame, this);
        // photoView and the edit tag both live in main_wrap, so the layout needs a ViewGroup
        // main_wrap holding an ImageView with id photo or the casts fail.
        ViewGroup wrap = (ViewGroup) this.findViewById(R.id.main_wrap);
        this.photoView = (ImageView) wrap.findViewById(R.id.photo);
        // The edit tag is added after inflating so it draws above the photo, pinned to the
        // top-right at its own size, and stays hidden outside edit mode.
        this.editTag = new ImageView(this.mContext);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(-2, -2);
        lps.gravity = Gravity.TOP | Gravity.RIGHT;
        this.editTag.setLayoutParams(lps);
        this.editTag.setImageResource(R.drawable.gadget_edit_tag);
        this.editTag.setVisibility(View.GONE);
        wrap.addView(this.editTag);
        // Drawing once at creation shows a previously saved photo or backup before any edit.
        refreshFrame();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void detach() {
        // Detaching deletes the cached photo file, so a later refresh falls back to the zip
        // sources.
        super.detach();
        this.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.clearCache();
        this.destroyed = true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    /** In the launcher's edit mode the edit tag shows, and a tap opens the picker. */
    @Override
    public void onEditMode() {
        // This visibility is also the switch onClick checks before opening the picker.
        this.editTag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNormalMode() {
        this.editTag.setVisibility(View.GONE);
    }

    @Override
    public void onResult(Bundle savedState) {
        // The config JSON is saved first, then the picked image replaces this gadget's photo file
        // and the backup zip moves to its backup path; the redraw comes last so it reads the new
        // files.
        setConfigJson(savedState.getString("config_as_json"));
        // getPhotoPath(true) creates the directory; if that fails it returns null and moveFile
        // skips the move, leaving the old photo.
        moveFile(savedState.getString("pick_result"), getPhotoPath(true));
        moveFile(savedState.getString("backup_zip"),
                PhotoFrameUtils.getBackupPath(this.mActivity, getCallbackId()));
        refreshFrame();
    }

    @Override
    protected View getContentView() {
        return this.photoView;
    }

    long getCallbackId() {
        return getGadgetId();
    }

    /**
     * Each gadget has its own file named by its id: gadget id 42 gives 42.png.
     */
    private String getPhotoFileName() {
        return getCallbackId() + ".png";
    }

    private String getConfigAsJson() {
        return loadData();
    }

    private void setConfigJson(String json) {
        saveData(json);
    }

    public View getEditTag() {
        return this.editTag;
    }

    private void refreshFrame() {
        if (this.photoView != null) {
            try {
                Bitmap map;
                // Sources are tried in order: the picked photo file, then the GadgetStorage zip,
                // then the backup zip decoded against the screen area; the first non-null one is
                // scaled for the gadget type.
                map = composeThemeBitmap();
                if (map == null) {
                    map = composeBackupBitmap();
                }
                map = GadgetUtils.scaleIconBitmap(map != null 
                        ? map : composeBackupBitmapScaled(), this.mContext, getGadgetType());
                this.photoView.setImageBitmap(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the photo file is removed; the backup zip and saved config stay.
     */
    void clearCache() {
        File dir = this.mContext.getDir("photoframe", Context.MODE_PRIVATE);
        if (dir.isDirectory()) {
            File pic = new File(dir, getPhotoFileName());
            if (pic.exists()) {
                pic.delete();
            }
        }
    }

    /**
     * With mkdir false the path is always returned, even if the directory is missing; with mkdir
     * true it is null when the directory cannot be created. A plain file occupying the directory
     * name is deleted first in both cases.
     */
    private String getPhotoPath(boolean mkdir) {
        String path = null;
        File dir = this.mContext.getDir("photoframe", Context.MODE_PRIVATE);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!mkdir || dir.isDirectory() || dir.mkdirs()) {
            path = new File(dir, getPhotoFileName()).getAbsolutePath();
        }
        return path;
    }

    void moveFile(String src, String target) {
        if (src != null && target != null) {
            // Both paths must be non-null; renameTo signals failure only by returning false, and
            // that result is not checked.
            new File(src).renameTo(new File(target));
        }
    }

    Bitmap composeThemeBitmap() {
        Bitmap bitmap = null;
        // getPhotoPath(false) never returns null, so no check is needed; a missing file simply
        // yields a null bitmap.
        File file = new File(getPhotoPath(false));
        InputStream pic = null;
        if (file.isFile()) {
            try {
                pic = new FileInputStream(file);
                // decodeStream returns null for undecodable data, which also sends refreshFrame on
                // to the zip sources.
                bitmap = BitmapFactory.decodeStream(pic);
                if (pic != null) {
                    try {
                        pic.close();
                    } catch (IOException e) {
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (pic != null) {
                    try {
                        pic.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Throwable throwable) {
                if (pic != null) {
                    try {
                        pic.close();
                    } catch (IOException e4) {
                    }
                }
                // Anything other than a missing file is rethrown after the stream is closed.
                throw throwable;
            }
        }
        return bitmap;
    }

    private Bitmap composeBackupBitmap() {
        Bitmap photoFrame = null;
        // Reads the layers from the GadgetStorage path once a backup is reported available; all
        // three layers are needed, and if any fails to decode the result is null.
        if (PhotoFrameUtils.isBackupAvailable(this.mActivity, getCallbackId(), getGadgetType())) {
            String frameZipPath = new GadgetStorage(this.mContext, getGadgetId()).getStoragePath();
            if (new File(frameZipPath).exists()) {
                // These entry names match the frame_entry, filter_entry and image_entry extras
                // sent to the picker.
                Bitmap illegal = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "frame.png"), 1000000);
                Bitmap frame = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "filter.png"), 1000000);
                Bitmap image = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "image.png"), 1000000);
                try {
                    if (!(illegal == null || frame == null || image == null)) {
                        photoFrame = PhotoFrameView.composeBitmaps(illegal, frame, image, null, 0, 0);
                    }
                } finally {
                    // the source bitmaps are no longer needed once composed
                    if (illegal != null) {
                        illegal.recycle();
                    }
                    if (frame != null) {
                        frame.recycle();
                    }
                    if (image != null) {
                        image.recycle();
                    }
                }
            }
        }
        return photoFrame;
    }

    private int getGadgetType() {
        // The type is the appWidgetId of the view's tag, so the tag must be a GadgetInfo before
        // onCreate draws, or the cast throws.
        return ((GadgetInfo) getTag()).appWidgetId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Outside edit mode a click does only what the base class does.
        if (this.editTag.getVisibility() == View.VISIBLE) {
            Intent i = new Intent("com.miui.home.PHOTO_FRAME_PICK");
            i.putExtra("callback_id", getCallbackId());
            i.putExtra("config_as_json", getConfigAsJson());
            // The photo view's current size is sent as image_width and image_height; before layout
            // both are 0.
            i.putExtra("image_width", this.photoView.getWidth());
            i.putExtra("image_height", this.photoView.getHeight());
            i.putExtra("image_entry", "image.png");
            i.putExtra("frame_entry", "frame.png");
            i.putExtra("filter_entry", "filter.png");
            i.putExtra("size_descript_key", PhotoFrameUtils.getSizeDescript(getGadgetType()));
            i.putExtra("backup_photo_frame_key",
                    PhotoFrameUtils.getBackupPath(this.mActivity, getCallbackId()));
            i.putExtra("system_theme_path_key", PhotoFrameUtils.getSystemThemePath(getGadgetType()));
            // The result returns through the host under mRequestCode; onResult reads pick_result,
            // backup_zip and config_as_json from it.
            this.mActivity.startActivityForResult(i, this.mRequestCode);
        }
    }

    private Bitmap composeBackupBitmapScaled() {
        Bitmap photoFrame = null;
        if (PhotoFrameUtils.isBackupAvailable(this.mActivity, getCallbackId(), getGadgetType())) {
            // Unlike composeBackupBitmap, the layers come from the backup zip path and are decoded
            // against the screen area from GadgetUtils rather than a fixed 1000000.
            String frameZipPath = PhotoFrameUtils.getBackupPath(this.mActivity, getCallbackId());
            File frameZip = new File(frameZipPath);
            int maxSize = GadgetUtils.getScreenArea(this.mContext);
            if (frameZip.exists()) {
                Bitmap illegal = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "frame.png"), maxSize);
                Bitmap frame = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "filter.png"), maxSize);
                Bitmap image = ImageUtils.decodeBitmap(new InputStreamLoader(frameZipPath, "image.png"), maxSize);
                try {
                    if (!(illegal == null || frame == null || image == null)) {
                        photoFrame = PhotoFrameView.composeBitmaps(illegal, frame, image, null, 0, 0);
                    }
                } finally {
                    // the source bitmaps are no longer needed once composed
                    if (illegal != null) {
                        illegal.recycle();
                    }
                    if (frame != null) {
                        frame.recycle();
                    }
                    if (image != null) {
                        image.recycle();
                    }
                }
            }
        }
        return photoFrame;
    }
}
