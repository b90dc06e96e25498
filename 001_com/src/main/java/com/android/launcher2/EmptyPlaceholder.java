/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.launcher2;

class EmptyPlaceholder {
}
