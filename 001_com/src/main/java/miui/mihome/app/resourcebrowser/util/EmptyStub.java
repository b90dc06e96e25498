/*
 * Declares an empty package-private class with no members.
 */
package miui.mihome.app.resourcebrowser.util;

class EmptyStub {
}
