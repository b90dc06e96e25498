/*
 * Empty package-private class with no members or behaviour.
 */
package miui.mihome.resourcebrowser.activity;

class Placeholder {
}
