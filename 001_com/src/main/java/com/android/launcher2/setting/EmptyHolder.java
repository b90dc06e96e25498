/*
 * Package-private class with no fields, only a no-argument constructor.
 */
package com.android.launcher2.setting;

class EmptyHolder {
    EmptyHolder() {}
}
