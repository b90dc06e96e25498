/*
 * Names the kinds of touch event a button can report to its triggers.
 */
package miui.mihome.app.screenelement.elements;

public enum ButtonScreenElement$ButtonAction {
    Down,
    Up,
    Double,
    Long,
    Cancel,
    Other
}
