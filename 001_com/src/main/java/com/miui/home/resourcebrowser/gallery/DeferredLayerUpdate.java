/*
 * Runnable that captures a layer and an immediate flag and applies them through the owner's
 * setLayer when run, so the call can happen later.
 */
package com.miui.home.resourcebrowser.gallery;

class DeferredLayerUpdate implements Runnable {

    final ScrollAnimator owner;

    final Layer layer;
    final boolean immediate;

    DeferredLayerUpdate(ScrollAnimator scrollAnimator, Layer layer1, boolean flag) {
        owner = scrollAnimator;
        layer = layer1;
        immediate = flag;
    }

    @Override
    public void run() {
        owner.setLayer(layer, immediate);
    }
}
