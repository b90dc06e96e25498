/*
 * Implements the ProgressListener callbacks shown here as empty no-ops, so a subclass overrides
 * only the ones it needs.
 */
package com.miui.home.resourcebrowser.gallery;

public class BaseTaskListener implements ProgressListener {

    @Override public void onStart(TaskHost host) {}

    @Override public void onComplete(TaskHost host) {}

    @Override public void onShow(TaskHost host) {}

    @Override public void onHide(TaskHost host) {}
}
