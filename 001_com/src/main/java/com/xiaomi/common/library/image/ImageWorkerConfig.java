package com.xiaomi.common.library.image;

import com.xiaomi.common.library.LibraryGlobals;

public class ImageWorkerConfig {

    /**
     * Debug logging of the image worker; always off.
     */
    public static final boolean DEBUG = LibraryGlobals.loggingEnabled && false;

}
