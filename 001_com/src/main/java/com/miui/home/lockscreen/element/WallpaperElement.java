/*
 * An image element whose bitmap is loaded from a lock_wallpaper file in the app's private files
 * directory after the normal image setup, and whose width, height and base sizes all report its
 * container's values.
 */
package com.miui.home.lockscreen.element;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.ImageScreenElement;

import org.w3c.dom.Element;

public class WallpaperElement extends ImageScreenElement {
    public WallpaperElement(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, root);
    }

    @Override
    public void init() {
        super.init();
        // The path is fixed: the files directory joined with the lock_wallpaper name, whatever the
        // element's XML says.
        String path = mRoot.getContext().mContext.getFilesDir() + File.separator + "lock_wallpaper";
        try {
            this.mBitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.e("MiHomeLog-Wallpaper", e.toString());
        }
        // A missing or undecodable file makes decodeFile return null, so both failure paths end in
        // this log line.
        if (this.mBitmap == null) {
            Log.e("MiHomeLog-Wallpaper", "fail to load lockscreen wallpaper: " + path);
        }
    }

    @Override
    public float getWidth() {
        // The element takes its container's size rather than the bitmap's.
        return this.mContainer.getWidth();
    }

    @Override
    public float getHeight() {
        return this.mContainer.getHeight();
    }

    @Override
    public float getBaseWidth() {
        return this.mContainer.getBaseWidth();
    }

    @Override
    public float getBaseHeight() {
        return this.mContainer.getBaseHeight();
    }
}
