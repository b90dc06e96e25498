/*
 * A scene sprite that occupies a grid span and holds one content, nothing, a widget (SpriteInfo)
 * or a shortcut (UpsideWidgetEntry), chosen by contentType. The holder objects are created lazily
 * by initContent, and setShortcutId, createShortcut and fillWidgets each set the type before using
 * them. readFrom parses span, rotation, scale and visibility attributes, then reads the content
 * type from a separate text line and loads the matching holder; writeTo writes the type and saves
 * the same holder, so the two must stay in step.
 */
package com.android.launcher2.upsidescene;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpannedItem extends Sprite {
    final SceneData scene;

    /**
     * Grid cells spanned; -1 until set by the constructor for type 1 or by the spanx/spany
     * attributes.
     */
    private int spanX = -1;

    private int spanY = -1;

    boolean showTitle = true;

    boolean showIcon = true;

    private int initialType = -1;

    // 0: empty, 1: widget, 2: existing shortcut, 3: new shortcut
    int contentType = -1;

    private SpriteInfo widget;

    private UpsideWidgetEntry shortcut;

    private float mRotation = 0.0f;

    private float mScale = 1.0f;

    /**
     * Only a 1x1 span takes widget content; any other span leaves contentType and the holders
     * unchanged and returns false.
     */
    private boolean applySpan() {
        if ((spanX == 1) && (spanY == 1)) {
            contentType = 1;
            initContent();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Type 1 with no widget creates the widget; every other case creates the shortcut holder if it
     * is still null.
     */
    private void initContent() {
        if ((contentType == 1) && widget == null) {
            widget = new SpriteInfo(this);
        } else if (shortcut == null) {
            shortcut = new UpsideWidgetEntry(this);
        }
    }

    public SpannedItem(SceneData scene, int initialType) {
        super(scene);
        this.scene = scene;
        this.initialType = initialType;
        this.contentType = initialType;
        if (this.initialType == 1) {
            spanX = 1;
            spanY = 1;
        }
    }

    public boolean setShortcutId(int id) {
        contentType = 2;
        initContent();
        shortcut.setId(id);
        return true;
    }

    /**
     * Gives a new shortcut a fresh id from the scene and stores index as its angle; the id is
     * returned to the caller.
     */
    public int createShortcut(int index) {
        contentType = 3;
        initContent();
        int id = scene.nextId();
        shortcut.setId(id);
        shortcut.setAngle(index);
        return id;
    }

    @Override
    public void setSize(float left, float top) {
        super.setSize(left, top);
        // Pixel size comes from the span through the scene's scaling, so a 1x1 item is
        // toScaledX(1) wide and toScaledY(1) tall.
        mRight = getLeft() + scene.toScaledX(spanX);
        mBottom = getTop() + scene.toScaledY(spanY);
    }

    @Override
    public void writeTo(BufferedWriter writer) throws IOException {
        super.writeTo(writer);
        writer.write(String.valueOf(contentType));
        writer.newLine();
        // Type 0 writes only the type line; any other nonzero type saves the shortcut.
        if (contentType == 1) {
            widget.save(writer);
        } else if (contentType != 0) {
            shortcut.save(writer);
        }
    }

    public boolean fillWidgets(Collection info) {
        if (applySpan()) {
            widget.setPickedComponents(info);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean readFrom(XmlPullParser parser, BufferedReader reader, ZipFile apk)
            throws IOException, XmlPullParserException {
        if (super.readFrom(parser, reader, apk)) {
            // Unknown attributes are ignored; a non-numeric span, rotation or scale throws
            // NumberFormatException.
            for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                String name = parser.getAttributeName(i);
                if ("spanx".equals(name)) { //$NON-NLS-1$
                    spanX = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("spany".equals(name)) { //$NON-NLS-1$
                    spanY = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("rotation".equals(name)) { //$NON-NLS-1$
                    mRotation = Float.parseFloat(parser.getAttributeValue(i));
                } else if ("scale".equals(name)) { //$NON-NLS-1$
                    mScale = Float.parseFloat(parser.getAttributeValue(i));
                } else if ("show_title".equals(name)) { //$NON-NLS-1$
                    showTitle = "true".equals(parser.getAttributeValue(i)); //$NON-NLS-1$
                } else if ("show_icon".equals(name)) { //$NON-NLS-1$
                    showIcon = "true".equals(parser.getAttributeValue(i)); //$NON-NLS-1$
                }
            }
            // Without a reader the type stays as set by the constructor or an earlier call.
            if (reader != null) {
                contentType = Integer.parseInt(reader.readLine());
            }
            if (contentType == 1) {
                widget = new SpriteInfo(this);
                if (widget.load(parser, reader, apk)) {

                    return true;
                } else {
                    return true;
                }
            } else if (contentType != 0) {
                shortcut = new UpsideWidgetEntry(this);
                return shortcut.load(parser, reader, apk);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only new shortcuts (type 3) try importing from the named file; every other type reports no
     * match.
     */
    public boolean matchesName(String name) {
        if (contentType == 3) {
            return shortcut.importFromFile(name);
        } else {
            return false;
        }
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public int getContentType() {
        return contentType;
    }

    public SpriteInfo getWidget() {
        return widget;
    }

    public UpsideWidgetEntry getShortcut() {
        return shortcut;
    }

    public float getRotation() {
        return mRotation;
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Clears the current holder's content before marking the item empty; the holder objects
     * themselves are kept.
     */
    public void setEmpty() {
        if (contentType == 1) {
            widget.setPickedComponents(null);
        } else if (contentType != 0) {
            shortcut.setEmpty();
        }
        contentType = 0;
    }

    @Override
    public String toString() {
        return super.toString() + "->spanx:" + spanX + ",spany:" + spanY + ",rotation:" + mRotation //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + ",scale:" + mScale; //$NON-NLS-1$
    }

}
