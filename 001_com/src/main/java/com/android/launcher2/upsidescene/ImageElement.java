/*
 * A scene sprite that shows a bitmap, sized to that bitmap and valid only once one is loaded.
 * readFrom clears the bitmap, lets Sprite parse the common part, then reads the element's text as
 * a name that the SceneData turns into a bitmap from the given archive.
 */
package com.android.launcher2.upsidescene;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageElement extends Sprite {
    private Bitmap bitmap;

    final SceneData scene;

    public ImageElement(SceneData scene) {
        super(scene);
        this.scene = scene;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setSize(float left, float top) {
        super.setSize(left, top);
        if (bitmap != null) {
            // With a bitmap, the right and bottom edges come from its pixel size; without one,
            // Sprite's bounds are left as set.
            mRight = getLeft() + bitmap.getWidth();
            mBottom = getTop() + bitmap.getHeight();
        }
    }

    @Override
    public void writeTo(BufferedWriter writer) throws IOException {
        super.writeTo(writer);
    }

    @Override
    public boolean readFrom(XmlPullParser parser, BufferedReader reader, ZipFile apk)
            throws IOException, XmlPullParserException {
        bitmap = null;
        if (super.readFrom(parser, reader, apk)) {
            String name = parser.nextText().trim();
            if (name != null) {
                bitmap = scene.loadBitmap(name, apk);
            }
            return isValid();
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && bitmap != null;
    }

    @Override
    public int getType() {
        return 1;
    }
}
