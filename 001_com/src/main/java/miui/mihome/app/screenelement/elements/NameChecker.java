package miui.mihome.app.screenelement.elements;

/**
 * Lets callers ask whether a function, item or variable name exists.
 */
public interface NameChecker {
    boolean containsFunction(String name);

    boolean containsItem(String name);

    boolean containsVar(String name);
}
