/*
 * Model task that binds its data, cast to GadgetInfo, to the callback. The callback comes from
 * LoaderTask.tryGetCallback, and the task does nothing when no callback is returned.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

class LoadGadgetTask extends AbstractModelTask{
	final LoaderTask loader;
	final DataCallback callback;

    LoadGadgetTask(LoaderTask loader, Object tag, DataCallback callback) {
        super(loader.model, tag);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        final DataCallback c = loader.tryGetCallback(callback);
        if (c != null) {
            c.bindGadget((GadgetInfo) mData);
        }
    }
}
