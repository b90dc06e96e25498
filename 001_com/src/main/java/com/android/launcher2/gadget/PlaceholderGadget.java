/*
 * Declares an empty package-private class without any members.
 */
package com.android.launcher2.gadget;

class PlaceholderGadget {
}
