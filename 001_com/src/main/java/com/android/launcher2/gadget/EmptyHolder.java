/*
 * Package-private class with no fields and no behaviour beyond its empty constructor.
 */
package com.android.launcher2.gadget;

class EmptyHolder {
    EmptyHolder() {
    }
}
