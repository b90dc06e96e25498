/*
 * Model task that binds its data, cast to AppWidgetItem, to the callback. The callback comes from
 * LoaderTask.tryGetCallback, and nothing is bound when that returns null.
 */
package com.android.launcher2;

class LoadAppTask extends AbstractModelTask{
	final LoaderTask loader;
	final DataCallback callback;

    LoadAppTask(LoaderTask loader, Object tag, DataCallback callback) {
        super(loader.model, tag);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        final DataCallback c = loader.tryGetCallback(callback);
        if (c != null) {
            c.bindAppWidget((AppWidgetItem) mData);
        }
    }
}
