/*
 * Package-private class with no fields and only an empty constructor.
 */
package miui.mihome.resourcebrowser.controller.online;

class EmptyHolder {
    EmptyHolder() {
    }
}
