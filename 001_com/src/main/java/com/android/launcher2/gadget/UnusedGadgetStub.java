/*
 * Empty package-private class with a no-argument constructor and no state.
 */
package com.android.launcher2.gadget;

class UnusedGadgetStub {
    UnusedGadgetStub() {
    }
}
