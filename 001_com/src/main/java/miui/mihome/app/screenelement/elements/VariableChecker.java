package miui.mihome.app.screenelement.elements;

/**
 * An element that a button names as its listener: told of the button's down, double tap and up.
 */
public interface VariableChecker {
    void hasItem(String buttonName);

    void hasIndex(String buttonName);

    void hasVariable(String buttonName);
}
