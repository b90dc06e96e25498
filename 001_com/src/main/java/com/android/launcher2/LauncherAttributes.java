/*
 * Reads launcher item attributes from one of two sources. When attrs is an XmlResourceParser, they
 * are resolved through obtainStyledAttributes. Otherwise attrs is read as a plain AttributeSet,
 * and each recognised name is copied as raw text into attributeValues at a fixed index. The
 * getters read whichever source was filled, so raw values get no resource resolution and only the
 * parsing each getter does. recycle releases only the TypedArray.
 */
package com.android.launcher2;

import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

class LauncherAttributes
{
    final ContextHolder host;
    private TypedArray typedArray;
    private String[] attributeValues;
    private AttributeSet attributeSet;

    LauncherAttributes(ContextHolder contextHolder, Object attrs, int[] array)
    {
        super();
        host = contextHolder;
        if (!(attrs instanceof XmlResourceParser))
        {
            // Indexes up to 18 are written, so on this path array needs at least 19 entries.
            // Unlisted names are skipped.
            attributeValues = new String[array.length];
            attributeSet = (AttributeSet)attrs;
            int i = 0;
            while (i < attributeSet.getAttributeCount())
            {
                String string = attributeSet.getAttributeName(i);
                // The first nine characters, the length of "launcher:", are cut without checking
                // the prefix: "launcher:screen" gives "screen".
                String tmpstring = string.substring("launcher:".length(), string.length());
                if ("className".equals(tmpstring))
                {
                    attributeValues[0] = this.attributeSet.getAttributeValue(i);
                }
                else if ("packageName".equals(tmpstring))
                {
                    attributeValues[1] = this.attributeSet.getAttributeValue(i);
                }
                else if ("screen".equals(tmpstring))
                {
                    attributeValues[2] = this.attributeSet.getAttributeValue(i);
                }
                else if ("container".equals(tmpstring))
                {
                    attributeValues[3] = this.attributeSet.getAttributeValue(i);
                }
                else if ("x".equals(tmpstring))
                {
                    attributeValues[4] = this.attributeSet.getAttributeValue(i);
                }
                else if ("y".equals(tmpstring))
                {
                    attributeValues[5] = this.attributeSet.getAttributeValue(i);
                }
                else if ("spanX".equals(tmpstring))
                {
                    attributeValues[6] = this.attributeSet.getAttributeValue(i);
                }
                else if ("spanY".equals(tmpstring))
                {
                    attributeValues[7] = this.attributeSet.getAttributeValue(i);
                }
                else if ("icon".equals(tmpstring))
                {
                    // icon and title use the high indexes 18 and 17, out of order with the other
                    // names.
                    attributeValues[18] = this.attributeSet.getAttributeValue(i);
                }
                else if ("title".equals(tmpstring))
                {
                    attributeValues[17] = this.attributeSet.getAttributeValue(i);
                }
                else if ("uri".equals(tmpstring))
                {
                    attributeValues[8] = this.attributeSet.getAttributeValue(i);
                }
                else if ("action".equals(tmpstring))
                {
                    attributeValues[9] = this.attributeSet.getAttributeValue(i);
                }
                else if ("iconResource".equals(tmpstring))
                {
                    attributeValues[10] = this.attributeSet.getAttributeValue(i);
                }
                else if ("retained".equals(tmpstring))
                {
                    attributeValues[11] = this.attributeSet.getAttributeValue(i);
                }
                else if ("queryIntent".equals(tmpstring))
                {
                    attributeValues[12] = this.attributeSet.getAttributeValue(i);
                }
                else if ("gadgetName".equals(tmpstring))
                {
                    attributeValues[13] = this.attributeSet.getAttributeValue(i);
                }
                else if ("presets_app".equals(tmpstring))
                {
                    attributeValues[14] = this.attributeSet.getAttributeValue(i);
                }
                else if ("appType".equals(tmpstring))
                {
                    attributeValues[15] = this.attributeSet.getAttributeValue(i);
                }
                else if ("downloadurl".equals(tmpstring))
                {
                    attributeValues[16] = this.attributeSet.getAttributeValue(i);
                }
                i++;
            }
        }
        else
        {
            typedArray = contextHolder.mContext.obtainStyledAttributes((AttributeSet)attrs, array);
        }
    }

    /**
     * On the raw path only the exact strings "true" and "false" change the result. Other text or
     * a missing value keeps the default.
     */
    boolean getBoolean(int index, boolean value)
    {
        if (typedArray != null)
        {
            value = typedArray.getBoolean(index, value);
        }
        else
        {
            String st = attributeValues[index];
            if ("true".equals(st))
            {
                value = true;
            }
            else if ("false".equals(st))
            {
                value = false;
            }
        }
        return value;
    }

    Drawable getDrawable(int i)
    {
        Drawable drawable;
        if (typedArray != null)
        {
            // Raw attributes never yield a drawable; only the styled path can.
            drawable = typedArray.getDrawable(i);
        }
        else
        {
            drawable = null;
        }
        return drawable;
    }

    String getString(int i)
    {
        String string;
        if (typedArray != null)
        {
            string = typedArray.getString(i);
        }
        else
        {
            // On the raw path this is the text as written, or null when the attribute was absent.
            string = attributeValues[i];
        }
        return string;
    }

    int getInt(int index, int type)
    {
        if (typedArray != null)
        {
            type = typedArray.getInt(index, type);
        }
        else
        {
            // On the raw path, a missing value or text such as "12px" fails to parse and keeps the
            // default, while "3" gives 3.
            try
            {
                type = Integer.valueOf(attributeValues[index]);
            }
            catch (NumberFormatException ex)
            {
            }
        }
        return type;
    }

    void recycle()
    {
        if (typedArray != null)
        {
            typedArray.recycle();
        }
    }
}
