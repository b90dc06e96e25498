/*
 * Launcher item record for a gadget. The constructor fixes the item type and stores the gadget id,
 * writeToValues adds that id under the "appWidgetId" column after the base fields, and
 * isValidGadget accepts only a 1x1 span whose id is one of five listed values.
 */
package com.android.launcher2.gadget;

import android.content.ContentValues;

import com.android.launcher2.ItemInfo;

public class GadgetInfo extends ItemInfo {
    public GadgetInfo(int appWidgetId) {
        itemType = 5;
        this.appWidgetId = appWidgetId;
    }
    
    public int appWidgetId;
    public int mLabelId;
    public int mIconId;

    public int getAppWidgetId()
    {
        return appWidgetId;
    }
    
    /**
     * Write the fields of this item to the given values, including the gadget id.
     */
    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
    
    @Override
    public String toString() {
        return "Gadget(id=" + Integer.toString(appWidgetId) + ")";
    }

    public boolean isValidGadget() {
        // Example: id 14 with spanX 1 and spanY 1 is valid, while id 14 with spanX 2, or id 11 at
        // any span, is not.
        boolean isValidGadget = (appWidgetId == 12) || (appWidgetId == 14)
                || (appWidgetId == 15) || (appWidgetId == 16) || (appWidgetId == 13);
        return spanX == 1 && spanY == 1 && (isValidGadget);
    }
}
