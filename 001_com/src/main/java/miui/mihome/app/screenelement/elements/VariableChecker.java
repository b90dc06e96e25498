package miui.mihome.app.screenelement.elements;

/**
 * An element that a button names as its listener: told of the button's down, double tap and up.
 */
public interface VariableChecker {
    void onButtonDown(String buttonName);

    void onButtonDoubleClick(String buttonName);

    void onButtonUp(String buttonName);
}
