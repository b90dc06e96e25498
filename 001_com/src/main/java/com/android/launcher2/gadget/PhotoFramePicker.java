/*
 * An activity for composing a photo frame. It reads a frame zip path and layout settings from the
 * saved state or the launch extras, shows a photo under the zip's frame and filter images in a
 * PhotoFrameView, and returns the composed image with a JSON config to the caller. onCreate
 * restores the fields and then loadImages draws from workingPath, which starts as backupPath.
 * Picking another frame copies it into a private temp zip and points workingPath there, while
 * picking a photo sets imageUri. Large photos are loaded by PhotoLoadTask, and commit moves the
 * temp zip over the backup before finishing with the result.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileUtils;
import android.util.Log;

import com.miui.mihome2.R;

import java.io.File;

import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.graphics.ImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFramePicker extends Activity {
    /**
     * Path of the frame resource last chosen in the gadget picker. It is saved in the JSON config
     * as "theme_path_key".
     */
    String pickedResource = null;
    String systemThemePath = null;
    /**
     * The frame zip the caller owns. commit replaces it with the temp zip when one exists.
     */
    String backupPath = null;
    /**
     * Zip that frame, filter and default image entries are read from: backupPath at first, and the
     * temp zip after a successful frame pick.
     */
    String workingPath = null;
    String sizeDescript = null;
    String imageEntry = null;
    String frameEntry = null;
    String filterEntry = null;
    /**
     * Photo chosen by the user. While null, the image entry inside the zip is shown instead.
     */
    Uri imageUri = null;
    int rotate = 0;
    private long callbackId;
    /**
     * Saved 3x3 image matrix from the config. It stays null unless the config holds exactly nine
     * values, and then applyMatrix does nothing.
     */
    private float[] matrixValues = null;
    private int imageWidth;
    private int imageHeight;

    PhotoFrameView photoFrameView = null;
    private int displayType;
    
    /**
     * Background load for large photos. It is kept so a newer load can cancel it and so commit can
     * wait until it is done.
     */
    PhotoLoadTask loadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_picker);
        // The screen area is used as the decode size limit for the frame and filter bitmaps.
        displayType = GadgetUtils.getScreenArea(this);

        photoFrameView = (PhotoFrameView) findViewById(R.id.edit_image);

        // With no saved state, the launch extras carry the same keys. On a first start they
        // provide the sizes, entries and zip path, and on a restore the saved bundle does.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            imageWidth = savedInstanceState.getInt("image_width");
            imageHeight = savedInstanceState.getInt("image_height");
            callbackId = savedInstanceState.getLong("callback_id");
            imageEntry = savedInstanceState.getString("image_entry");
            frameEntry = savedInstanceState.getString("frame_entry");
            filterEntry = savedInstanceState.getString("filter_entry");
            systemThemePath = savedInstanceState.getString("system_theme_path_key");
            sizeDescript = savedInstanceState.getString("size_descript_key");
            backupPath = savedInstanceState.getString("backup_photo_frame_key");
            // A restore always starts from the backup zip, even if a temp zip had been picked
            // before.
            workingPath = backupPath;

            // Without an existing zip file there is nothing to draw, so the activity finishes
            // before wiring any buttons or loading images.
            if (workingPath == null || !new File(workingPath).isFile()) {
                Log.d("MiHomeLog-com.android.gallery.ui.PhotoFramePicker", "No valid zip found!");
                finish();
                return;
            }

            // The config restores the photo URI, the picked resource, the matrix and the rotation.
            // A config that fails to parse leaves all of them unchanged.
            String config = savedInstanceState.getString("config_as_json");
            if (config != null) {
                parse(config);
            }
        }

        PickerClickListener clickListener = new PickerClickListener(this);
        findViewById(R.id.select_image).setOnClickListener(clickListener);
        findViewById(R.id.select_frame).setOnClickListener(clickListener);
        findViewById(R.id.confirm).setOnClickListener(clickListener);
        findViewById(R.id.header_action).setOnClickListener(clickListener);

        // true reapplies the saved rotation and matrix instead of refitting the image.
        loadImages(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("callback_id", callbackId);
        outState.putInt("image_width", imageWidth);
        outState.putInt("image_height", imageHeight);
        outState.putString("backup_photo_frame_key", backupPath);
        // The config is built from the view's current matrix and rotation, so a restore puts the
        // image back where the user left it.
        outState.putString("config_as_json", toJsonConfig());
        outState.putString("image_entry", imageEntry);
        outState.putString("frame_entry", frameEntry);
        outState.putString("filter_entry", filterEntry);
        outState.putString("size_descript_key", sizeDescript);
        outState.putString("system_theme_path_key", systemThemePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 match those used by pickImage and pickGadgetResource. A null data
        // intent, as when a pick is cancelled, leaves everything as it was.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    imageUri = data.getData();
                    // false, because a newly picked photo has no saved position and must be
                    // refitted.
                    loadImages(false);
                }
                break;
            case 2:
                if (data != null) {
                    String resPath = data.getStringExtra("RESPONSE_PICKED_RESOURCE");
                    // When the picked path contains one of the three listed ids, it is rebuilt
                    // from the directory of systemThemePath plus the picked path's last segment.
                    if (resPath.contains("99992c1c-7052-4eb8-9d04-ee2c366f18fd")
                            || resPath.contains("61c97e0a-4132-45c9-ad47-3eae51941558")
                            || resPath.contains("6f43a7ff-7898-42c7-8e33-2c4f309b86f7")) {
                        String themeId = resPath.substring(resPath.lastIndexOf("/"), resPath.length());
                        resPath = systemThemePath.substring(0, systemThemePath.lastIndexOf("/")) + File.separator + themeId;
                    }
                    // The frame is copied into a private temp zip, so the caller's backup zip is
                    // untouched until commit.
                    String tempZip = getTempFile(this, "photo_frame.zip");

                    // State changes only when GadgetUtils reports that the copy succeeded.
                    // Otherwise the current frame and working zip stay in use.
                    if (GadgetUtils.copyFileOrFallback(tempZip, resPath, systemThemePath)) {
                        pickedResource = resPath;
                        workingPath = tempZip;
                        loadImages(true);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        photoFrameView.recycleBitmaps();
        // Deleting the temp zip drops any frame pick that was not committed. commit renames that
        // file first, so after a commit there is nothing left to delete.
        new File(getTempFile(this, "photo_frame.zip")).delete();
        super.onDestroy();
    }

    /**
     * The result comes back to onActivityResult under request code 1. If no activity can handle
     * the request, the failure is only logged.
     */
    void pickImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("MiHomeLog-com.android.gallery.ui.PhotoFramePicker", "Select photo activity not found: " , e);
        }
    }

    /**
     * The extras pass the gadget name, the size description and the current resource path to the
     * picker. The result arrives under request code 2.
     */
    void pickGadgetResource() {
        try {
            Intent intent = new Intent("android.intent.action.PICK_GADGET");
            intent.putExtra("REQUEST_GADGET_NAME", "photoframe");
            intent.putExtra("REQUEST_GADGET_SIZE", sizeDescript);
            intent.putExtra("REQUEST_CURRENT_USING_PATH", pickedResource);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
        }
    }

    void commit() {
        // While a load task is still running, commit returns without doing anything, so the
        // confirm action has no effect until loading ends.
        if (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            File zip = new File(backupPath);
            File tempZip = new File(getTempFile(this, "photo_frame.zip"));

            // A temp zip exists only after a successful frame pick. In that case the old backup is
            // deleted, the temp file takes its place, and the file is made writable by its owner
            // and readable by everyone.
            if (tempZip.exists()) {
                zip.delete();
                tempZip.renameTo(zip);
                FileUtils.setPermissions(zip.getAbsolutePath(), 0644, -1, -1);
            }

            Intent intent = new Intent();
            intent.putExtra("callback_id", callbackId);
            intent.putExtra("config_as_json", toJsonConfig());
            // The composed image is saved by the view. Its returned value, the callback id and the
            // backup path go back to the caller with RESULT_OK.
            intent.putExtra("pick_result",
                    photoFrameView.saveComposedImage(this, "photo_frame_picker",
                            "photo_frame_result.tmp"));
            intent.putExtra("backup_zip", zip.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Old bitmaps are recycled and any running load is cancelled before new decoding starts, so
     * only the newest load keeps running.
     */
    private void loadImages(boolean useSavedMatrix) {
        photoFrameView.recycleBitmaps();

        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Frame and filter come from named entries in the working zip and are stretched to exactly
        // imageWidth by imageHeight. An entry that fails to decode is skipped.
        Bitmap frameBitmap = ImageUtils.decodeBitmap(new InputStreamLoader(workingPath, frameEntry), displayType);
        if (frameBitmap != null) {
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, imageWidth, imageHeight, true);
            photoFrameView.setFrameBitmap(frameBitmap);
        }

        Bitmap filterBitmap = ImageUtils.decodeBitmap(new InputStreamLoader(workingPath, filterEntry), displayType);
        if (filterBitmap != null) {
            filterBitmap = Bitmap.createScaledBitmap(filterBitmap, imageWidth, imageHeight, true);
            photoFrameView.applyFrameMask(filterBitmap);
        }

        InputStreamLoader source;
        if (imageUri == null) {
            source = new InputStreamLoader(workingPath, imageEntry);
        } else {
            source = new InputStreamLoader(PhotoFramePicker.this, imageUri);
        }
        // Only the image bounds are read here. The size decides whether the photo is decoded now
        // or in the background.
        BitmapFactory.Options options = ImageUtils.getBitmapSize(source);
        int pixels = options.outHeight * options.outWidth;

        // The limit is 0x100000, that is 1,048,576 pixels. A 1000x1000 photo (1,000,000 pixels) is
        // decoded directly, while a 1024x1024 photo (exactly 1,048,576) goes to PhotoLoadTask.
        if (pixels < 0x100000) {
            // load bitmap directly
            Bitmap imageBitmap = ImageUtils.decodeBitmap(source, Integer.MAX_VALUE);
            photoFrameView.setImageBitmap(imageBitmap);
            if (useSavedMatrix) {
                // The saved rotation must be set before the saved matrix is applied, since the
                // matrix was recorded for that rotation.
                photoFrameView.setRotationDegrees(rotate, true);
                applyMatrix();
            } else {
                photoFrameView.setRotationDegrees(0, false);
                photoFrameView.refitImage();
            }
        } else {
            // The old image is cleared so it is not shown while the background task is still
            // decoding.
            photoFrameView.setImageBitmap(null); // clear previous image
            loadTask = new PhotoLoadTask(this, useSavedMatrix);
            loadTask.execute();
        }
    }

    void applyMatrix() {
        if (matrixValues != null) {
            photoFrameView.setMatrixValues(matrixValues);
        }
    }

    /**
     * Parses into locals and copies them to the fields only at the end, so any JSONException
     * leaves all four fields untouched. "matrix" and "rotate" are required, because getJSONArray
     * and getInt throw when a key is missing, while "image_uri" and "theme_path_key" are optional.
     * Example: a config with a nine-value matrix and rotate 90 sets matrixValues and rotate to 90,
     * and a matrix of eight values still succeeds but leaves matrixValues null.
     */
    private boolean parse(String jsonText) {
        float[] matrixValues = null;
        String str = null;
        Uri imageUri = null;
        int rotate = 0;

        try {
            JSONObject json = new JSONObject(jsonText);

            str = json.optString("image_uri", null);
            imageUri = (str != null ? Uri.parse(str) : null);

            str = json.optString("theme_path_key", null);

            JSONArray array = json.getJSONArray("matrix");
            if (array != null && array.length() == 9) {
                matrixValues = new float[9];
                for (int i = 0; i < 9; i++) {
                    matrixValues[i] = (float) array.getDouble(i);
                }
            }
            rotate = json.getInt("rotate");
        } catch (JSONException ex) {
            return false;
        }

        this.imageUri = imageUri;
        // The temporary str ends up holding the theme path, because it was reused after the URI
        // was parsed.
        this.pickedResource = str;
        this.matrixValues = matrixValues;
        this.rotate = rotate;

        return true;
    }

    /**
     * Writes the same keys that parse reads, taking the matrix and rotation from the view rather
     * than from the saved fields. Returns null if building the JSON throws.
     */
    protected String toJsonConfig() {
        JSONObject config = new JSONObject();
        try {
            // A null pickedResource removes the key, and parse then reads it back as null.
            config.put("theme_path_key", pickedResource);
            if (imageUri != null) {
                config.put("image_uri", imageUri.toString());
            }

            JSONArray arrayJson = new JSONArray();
            float[] matrix = new float[9];
            photoFrameView.getMatrixValues(matrix);
            for (int i = 0; i < 9; i++) {
                arrayJson.put(matrix[i]);
            }
            config.put("matrix", arrayJson);
            config.put("rotate", photoFrameView.getRotationDegrees());

            return config.toString();
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * The file lives in the app's private "photo_frame_picker" directory, which getDir creates
     * when needed. Each call with the same name gives the same path, so onActivityResult, commit
     * and onDestroy all refer to one temp zip.
     */
    private static String getTempFile(Context context, String fileName) {
        File dir = context.getDir("photo_frame_picker", Context.MODE_PRIVATE);
        return new File(dir, fileName).getAbsolutePath();
    }

}
