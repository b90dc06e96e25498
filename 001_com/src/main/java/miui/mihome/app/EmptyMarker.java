/*
 * Declares a package-private class with only an empty constructor.
 */
package miui.mihome.app;

class EmptyMarker {
    EmptyMarker() {
    }
}
