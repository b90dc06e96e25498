/*
 * Declares an empty package-private class with no members.
 */
package miui.mihome.app;

class Reserved {
}
