package com.android.launcher2.gadget;

import android.content.Context;

import java.io.File;

/**
 * Where a gadget keeps its own data: a file named by the gadget's id in the app's private
 * "gadget" folder, and a preference key made of the gadget's type, size and id.
 */
public class GadgetStorage {
    private final Context context;
    private final String prefix;
    private final long gadgetId;

    public GadgetStorage(Context context, int gadgetType, int spanX, int spanY) {
        this.context = context;
        this.prefix = "gadget_" + gadgetType + "_" + spanX + "x" + spanY + "_";
        this.gadgetId = -1;
    }

    public GadgetStorage(Context context, long gadgetId) {
        this.context = context;
        this.prefix = "gadget_";
        this.gadgetId = gadgetId;
    }

    public String getDataFilePath(Context context, long gadgetId) {
        return new File(context.getDir("gadget", Context.MODE_PRIVATE), String.valueOf(gadgetId)).getAbsolutePath();
    }

    /** The data file of the gadget this storage was made for by id. */
    public String getStoragePath() {
        return getDataFilePath(context, gadgetId);
    }

    public String getPreferenceKey(long gadgetId) {
        return prefix + gadgetId;
    }
}
