/*
 * Adapts a MemoryClearButton into a Runnable whose run only calls that button's refresh method.
 */
package com.android.launcher2.gadget;

class ControllerRunnable implements Runnable {

    ControllerRunnable(MemoryClearButton controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refresh();
    }

    final MemoryClearButton controller;
}
