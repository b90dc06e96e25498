/*
 * Reads one launcher item's attributes either from a compiled XML resource parser or from a plain
 * attribute set, and offers typed getters keyed by attribute index. With an XmlResourceParser the
 * values are resolved through the context's styled attributes. Otherwise the raw strings are
 * copied by name into an array whose slots match the indexes callers pass. Each getter picks its
 * source by whether the typed array exists. Call recycle after the last read.
 */
package com.android.launcher2;

import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

class ItemAttributes {
    private TypedArray typedArray;
    private AttributeSet attributes;
    private String[] values;
    final LauncherHost owner;

    ItemAttributes(LauncherHost owner, Object parser, int[] xmlAttributes) {
        this.owner = owner;
        if (parser instanceof XmlResourceParser) {
            // Indexes passed to the getters are positions in xmlAttributes, because the typed
            // array is built against that array.
            typedArray = owner.mContext.obtainStyledAttributes((AttributeSet) parser, xmlAttributes);
        } else {
            // Other attribute sets are read by name into fixed slots
            values = new String[xmlAttributes.length];
            attributes = (AttributeSet) parser;

            String name;
            // The first nine characters of each name are dropped without being checked, so
            // "launcher:spanX" becomes "spanX".
            for (int i = 0; i < attributes.getAttributeCount(); i++) {
                name = attributes.getAttributeName(i);
                name = name.substring("launcher:".length(), name.length());
                // Unknown names are ignored and a repeated name overwrites its slot. Slots are not
                // in listing order: title uses 18 and icon uses 19, so xmlAttributes needs at
                // least 20 entries on this path.
                if ("className".equals(name)) {
                    values[0] = attributes.getAttributeValue(i);
                } else if ("packageName".equals(name)) {
                    values[1] = attributes.getAttributeValue(i);
                } else if ("screen".equals(name)) {
                    values[2] = attributes.getAttributeValue(i);
                } else if ("container".equals(name)) {
                    values[3] = attributes.getAttributeValue(i);
                } else if ("x".equals(name)) {
                    values[4] = attributes.getAttributeValue(i);
                } else if ("y".equals(name)) {
                    values[5] = attributes.getAttributeValue(i);
                } else if ("spanX".equals(name)) {
                    values[6] = attributes.getAttributeValue(i);
                } else if ("spanY".equals(name)) {
                    values[7] = attributes.getAttributeValue(i);
                } else if ("icon".equals(name)) {
                    values[19] = attributes.getAttributeValue(i);
                } else if ("title".equals(name)) {
                    values[18] = attributes.getAttributeValue(i);
                } else if ("uri".equals(name)) {
                    values[8] = attributes.getAttributeValue(i);
                } else if ("action".equals(name)) {
                    values[9] = attributes.getAttributeValue(i);
                } else if ("iconResource".equals(name)) {
                    values[10] = attributes.getAttributeValue(i);
                } else if ("retained".equals(name)) {
                    values[11] = attributes.getAttributeValue(i);
                } else if ("queryIntent".equals(name)) {
                    values[12] = attributes.getAttributeValue(i);
                } else if ("gadgetName".equals(name)) {
                    values[13] = attributes.getAttributeValue(i);
                } else if ("presets_app".equals(name)) {
                    values[14] = attributes.getAttributeValue(i);
                } else if ("appType".equals(name)) {
                    values[15] = attributes.getAttributeValue(i);
                } else if ("downloadurl".equals(name)) {
                    values[16] = attributes.getAttributeValue(i);
                } else if ("preset_app_array".equals(name)) {
                    values[17] = attributes.getAttributeValue(i);
                }
            }
        }
    }

    String getString(int attribute) {
        // On the name-read path an attribute that was never set gives null.
        return typedArray != null ? typedArray.getString(attribute) : values[attribute];
    }

    int getInt(int attribute, int defaultValue) {
        int value = defaultValue;
        if (typedArray != null) {
            value = typedArray.getInt(attribute, defaultValue);
        } else {
            try {
                // Integer.valueOf throws NumberFormatException for null as well as for non-numeric
                // text. A missing value or "abc" therefore returns defaultValue, while "3" returns
                // 3.
                value = Integer.valueOf(values[attribute]);
            } catch (NumberFormatException e) {
                // keep the default value
            }
        }
        return value;
    }

    boolean getBoolean(int attribute, boolean defaultValue) {
        boolean value = defaultValue;
        if (typedArray != null) {
            value = typedArray.getBoolean(attribute, defaultValue);
        } else if ("true".equals(values[attribute])) {
            value = true;
        } else if ("false".equals(values[attribute])) {
            value = false;
        }
        return value;
    }

    Drawable getDrawable(int attribute) {
        // Raw strings cannot be turned into drawables, so the name-read path always yields null.
        return typedArray != null ? typedArray.getDrawable(attribute) : null;
    }

    void recycle() {
        // Only the typed array holds a resource that needs releasing. It must not be read after
        // recycle.
        if (typedArray != null) {
            typedArray.recycle();
        }
    }
}
