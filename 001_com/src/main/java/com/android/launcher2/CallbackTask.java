/*
 * A task that hands its payload to the loader callbacks' bindItems; the payload must be an
 * ArrayList or the cast fails.
 */
package com.android.launcher2;

import java.util.ArrayList;

class CallbackTask extends AbstractModelTask {
    /**
     * Holds the same model that is passed to the superclass, and hides the inherited field of that
     * name.
     */
    final LauncherModel model;
    final LoaderCallbacks callbacks;

    CallbackTask(LauncherModel launchermodel, Object obj, LoaderCallbacks loadercallbacks)
    {
        super(launchermodel, obj);
        model = launchermodel;
        callbacks = loadercallbacks;
    }

    @Override
    public void run()
    {
        callbacks.bindItems((ArrayList)mData);
    }
}
