/*
 * Describes one image to load: the source object, an optional explicit cache key, a placeholder
 * whose size becomes the target size, and a numeric data type derived from the source's class or
 * string prefix. Callers check isValid before use, and getKey gives the key shared by the memory
 * and disk caches.
 */
package com.xiaomi.common.library.image;

import android.content.ComponentName;
import android.graphics.Bitmap;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageRequest {
    public int priority;
    public int loadFlags;
    public boolean allowTransition;
    public int mWidth;
    public int mHeight;
    public Object mData;
    public String key;
    public int dataType;
    public BitmapDecoder decoder;
    public Bitmap placeholderBitmap;

    /**
     * Width and height are copied from the placeholder, or stay -1 without one; determineDataType
     * may replace a String source with a URL.
     */
    public ImageRequest(Object imageReqData, String cacheKey, Bitmap placeHolderBitmap) {
        key = null;
        dataType = 0;
        mWidth = -1;
        mHeight = -1;
        placeholderBitmap = null;
        priority = 1;
        decoder = null;
        allowTransition = true;
        loadFlags = 0;
        mData = imageReqData;
        key = cacheKey;
        determineDataType(mData);
        placeholderBitmap = placeHolderBitmap;
        mWidth = placeholderBitmap == null ? -1 : placeholderBitmap.getWidth();
        mHeight = placeholderBitmap == null ? -1 : placeholderBitmap.getHeight();
    }

    public void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    // Data types: 1 url, 2 resource, 3 component, 4 file, 5 custom, 6 package res id, 7 package res name
    private void determineDataType(Object imageReqData) {
        if (imageReqData instanceof String) {
            final String uri = (String) imageReqData;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                try {
                    mData = new URL(uri);
                    dataType = 1;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else if (uri.startsWith("/")) {
                dataType = 4;
            } else {
                dataType = 5;
            }
        } else if (imageReqData instanceof Integer) {
            dataType = 2;
        } else if (imageReqData instanceof ComponentName) {
            dataType = 3;
        } else if (imageReqData instanceof URL) {
            dataType = 1;
        } else if (imageReqData instanceof PackageResource) {
            dataType = 6;
        } else if (imageReqData instanceof ResourceName) {
            dataType = 7;
        } else {
            dataType = 0;
        }
    }

    /**
     * An explicit key wins and custom sources get a prefix; otherwise the size is appended when
     * both sides are positive, e.g. source /img/a.png with an 80x60 placeholder gives
     * /img/a.png-80-60. Without a key, mData must be non-null.
     */
    public String getKey() {
        String cacheKey = "";

        if (key != null) {
            cacheKey = key;
        } else if (dataType == 5) {
            cacheKey = "custom-" + mData.toString();
        } else {
            if (mWidth > 0 && mHeight > 0) {
                cacheKey = mData.toString() + "-" + mWidth + "-" + mHeight;
            } else {
                cacheKey = mData.toString();
            }
        }

        return cacheKey;
    }

    @Override
    public String toString() {
        String info = "";
        String dataTypeString = "unknown";
        // Types 5 and 0 fall through to unknown.
        switch (dataType) {
            case 6:
                dataTypeString = "packageResId";
                break;
            case 7:
                dataTypeString = "packageResName";
                break;
            case 1:
                dataTypeString = "url";
                break;
            case 2:
                dataTypeString = "resource";
                break;
            case 3:
                dataTypeString = "component";
                break;
            case 4:
                dataTypeString = "file";
                break;
        }
        // getKey is skipped when both key and data are null, since it would then dereference
        // mData.
        info = "ImageReqData info: "
                + dataTypeString + "|"
                + loadFlags + "|"
                + (mData == null ? "" : mData.toString()) + "|"
                + "[" + mWidth + "," + mHeight + "]" + "|"
                + (key == null && mData == null ? "" : getKey());
        return info;
    }

    /**
     * Checks that the type is known, the data is present and the data's class matches the type.
     * The fields are public, so a later change can make a request that was built valid fail here.
     */
    public boolean isValid() {
        if (dataType == 0) {
            return false;
        }
        if (mData == null) {
            return false;
        }
        if (dataType == 1 && !(mData instanceof URL)) {
            return false;
        }
        if (dataType == 4 && (!(mData instanceof String) || !mData.toString().startsWith("/"))) {
            return false;
        }
        if (dataType == 3 && !(mData instanceof ComponentName)) {
            return false;
        }
        if (dataType == 2 && !(mData instanceof Integer)) {
            return false;
        }
        if (dataType == 5 && !(mData instanceof String)) {
            return false;
        }
        if (dataType == 6 && !(mData instanceof PackageResource)) {
            return false;
        }
        if (dataType == 7 && !(mData instanceof ResourceName)) {
            return false;
        }

        return true;
    }
}
