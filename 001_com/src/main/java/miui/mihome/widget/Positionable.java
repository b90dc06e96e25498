/*
 * Contract for views whose left edge can be moved directly, reporting whether it changed.
 */
package miui.mihome.widget;

interface Positionable {
    boolean setLeftPosition(int position);
}
