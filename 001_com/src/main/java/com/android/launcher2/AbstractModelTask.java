/*
 * Base for model tasks: it keeps the launcher model and one untyped payload for a subclass's run
 * method to use.
 */
package com.android.launcher2;

abstract class AbstractModelTask
    implements Runnable
{

    final LauncherModel model;
    protected Object mData;

    AbstractModelTask(LauncherModel launcherModel, Object data)
    {
        model = launcherModel;
        mData = data;
    }
}
