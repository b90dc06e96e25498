/*
 * Declares an empty package-private class with no members.
 */
package com.android.launcher2.setting;

class EmptyShareHolder {
}
