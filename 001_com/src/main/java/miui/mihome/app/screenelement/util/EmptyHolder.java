/*
 * Package-private class with no fields and an empty constructor.
 */
package miui.mihome.app.screenelement.util;

class EmptyHolder {
    EmptyHolder() {
    }
}
