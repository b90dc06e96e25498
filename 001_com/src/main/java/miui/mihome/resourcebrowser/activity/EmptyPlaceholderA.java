/*
 * Declares an empty package-private class with no members or behavior.
 */
package miui.mihome.resourcebrowser.activity;

class EmptyPlaceholderA {
}
