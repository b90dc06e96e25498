/*
 * Shortcut icon for a preset app that shows its download status with overlays: a download prompt,
 * an animated wave over a background while downloading, and a completion badge once the APK file
 * exists. create reuses the view stored on the info object, inflating one only the first time,
 * then lays it out and applies the state. onFinishInflate binds the overlay views, so every other
 * method needs an inflated icon. showDownloading, showComplete and showIdle switch state by
 * changing only some overlays, while applyState sets each overlay explicitly.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.io.File;

import miui.mihome.content.graphics.BitmapScaler;

public class PresetAppIcon extends ShortcutIcon {

    protected ImageView downloadIcon;

    protected ImageView downloadBackground;

    protected FrameLayout presetContainer;

    protected AnimateWave wave;

    protected ImageView downloadCompleteIcon;

    public PresetAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the inflated view on info.presetAppIcon so later calls return the same instance;
     * setupLayout and applyState still run on every call, so the icon reflects the current group
     * and download state.
     */
    static PresetAppIcon create(int resId, Launcher launcher, ViewGroup group,
            PresetAppInfo info) {
        PresetAppIcon icon = info.presetAppIcon;

        if (icon == null) {
            LayoutInflater from = LayoutInflater.from(launcher);
            icon = (PresetAppIcon) from.inflate(resId, group, false);
            info.presetAppIcon = icon;
        }
        icon.setupLayout(launcher, group);
        icon.applyState(launcher, info);

        return icon;
    }

    /**
     * Treats the preset as downloaded when a file exists at the path PresetAppFiles gives for the
     * package.
     */
    private boolean isCached(String packageName) {

        String path = PresetAppFiles.getPresetApkPath(packageName);

        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks isDownloading before the cached file, so an in-progress download shows the wave even
     * if a file already exists at the APK path.
     */
    public void applyState(Launcher launcher, PresetAppInfo info) {
        super.bindItem(launcher, info);
        if (info.isDownloading) {
            wave.setVisibility(View.VISIBLE);
            wave.startWave(1000);

            Bitmap downloadBackgroundBitmap = BitmapFactory.decodeResource(
                    this.mLauncher.getResources(), R.drawable.download_background);

            downloadBackground.setImageBitmap(BitmapScaler.scaleToIcon(downloadBackgroundBitmap));

            downloadBackground.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.INVISIBLE);
            downloadCompleteIcon.setVisibility(View.INVISIBLE);
        } else if (isCached(info.getPackageName())) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.mLauncher.getResources(),
                    R.drawable.download_complete);
            downloadCompleteIcon.setImageBitmap(BitmapScaler.scaleToIcon(bitmap));

            downloadCompleteIcon.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.INVISIBLE);
            wave.setVisibility(View.INVISIBLE);
            downloadBackground.setVisibility(View.INVISIBLE);
        } else {

            Bitmap bitmap = BitmapFactory.decodeResource(this.mLauncher.getResources(),
                    R.drawable.download_icon);
            // When the device check passes, the prompt is scaled to a square whose side is the
            // device-specific dimension instead of going through scaleToIcon.
            if (DeviceUtils.isMeizuMx()) {
                int iconWidth = mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu);
                int iconHeight = mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu);
                bitmap = BitmapScaler.scale(bitmap, iconWidth, iconHeight);
                downloadIcon.setImageBitmap(bitmap);
            } else {
                downloadIcon.setImageBitmap(BitmapScaler.scaleToIcon(bitmap));
            }

            downloadIcon.setVisibility(View.VISIBLE);
            downloadCompleteIcon.setVisibility(View.INVISIBLE);
            wave.setVisibility(View.INVISIBLE);
            downloadBackground.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Forwards download progress to the wave animation.
     */
    public void setProgress(float progress) {
        wave.setProgress(progress);
    }

    public void showDownloading() {
        wave.setVisibility(View.VISIBLE);
        wave.startWave(1000);
        // Uses GONE rather than INVISIBLE and leaves the completion badge as it was.
        downloadIcon.setVisibility(View.GONE);

        Bitmap downloadBackgroundBitmap = BitmapFactory.decodeResource(this.mLauncher.getResources(),
                R.drawable.download_background);

        downloadBackground.setImageBitmap(BitmapScaler.scaleToIcon(downloadBackgroundBitmap));
        downloadBackground.setVisibility(View.VISIBLE);
    }

    public void showComplete() {

        Bitmap bitmap = BitmapFactory.decodeResource(this.mLauncher.getResources(),
                R.drawable.download_complete);

        downloadCompleteIcon.setImageBitmap(BitmapScaler.scaleToIcon(bitmap));
        downloadCompleteIcon.setVisibility(View.VISIBLE);
        wave.setVisibility(View.GONE);
        // Drops the background image and the wave's bitmaps; the download prompt keeps whatever
        // visibility it had.
        downloadBackground.setImageDrawable(null);
        wave.clearBitmaps();
    }

    public void showIdle() {

        // Unlike applyState's idle branch, this neither hides the completion badge nor reloads the
        // prompt image.
        downloadIcon.setVisibility(View.VISIBLE);
        wave.setVisibility(View.GONE);
        downloadBackground.setImageDrawable(null);
        wave.clearBitmaps();
    }

    /**
     * The overlay fields stay null until inflation finishes, so the state methods must not be
     * called on an icon that was not inflated from the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        downloadIcon = (ImageView) findViewById(R.id.icon_download);
        downloadBackground = (ImageView) findViewById(R.id.download_background);
        presetContainer = (FrameLayout) findViewById(R.id.icon_preset);
        wave = (AnimateWave) findViewById(R.id.icon_wave);
        downloadCompleteIcon = (ImageView) findViewById(R.id.icon_download_complete);
    }
}
