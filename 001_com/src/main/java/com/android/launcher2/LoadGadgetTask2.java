/*
 * Gadget-binding task like LoadGadgetTask, but built on a DataLoader and its owner. It skips
 * binding when tryGetCallback yields null.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

class LoadGadgetTask2 extends AbstractModelTask{
	final DataLoader loader;
	final DataCallback callback;

    LoadGadgetTask2(DataLoader loader, Object tag, DataCallback callback) {
        super(loader.owner, tag);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        final DataCallback c =loader.tryGetCallback(callback);
        if (c != null) {
            c.bindGadget((GadgetInfo) mData);
        }
    }
}
