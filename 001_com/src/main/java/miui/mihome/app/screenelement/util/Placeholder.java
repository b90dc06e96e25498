/*
 * Package-private class with only an empty constructor and no state.
 */
package miui.mihome.app.screenelement.util;

class Placeholder {
    Placeholder() {
    }
}
