/*
 * Package-private class declaring no fields, constructors or methods of its own.
 */
package miui.mihome.app;

class EmptyHolder {
}
