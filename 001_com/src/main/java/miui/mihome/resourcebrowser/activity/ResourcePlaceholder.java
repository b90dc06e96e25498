/*
 * Declares an empty package-private class with no fields or methods.
 */
package miui.mihome.resourcebrowser.activity;

class ResourcePlaceholder {
}
