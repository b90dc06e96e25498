/*
 * execute runs on the dispatcher's worker thread, while onBefore and onAfter are optional
 * main-thread hooks.
 */
package com.miui.log;

public abstract class DispatchTask {
    public void onBefore() {
    }

    public void onAfter() {
    }

    public abstract void execute();
}
