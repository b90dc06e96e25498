package miui.mihome.app.screenelement.elements;

public interface NameChecker {
    /**
     * Returns whether a function with the given name is known.
     */
    boolean containsFunction(String str);

    boolean containsItem(String str);

    boolean containsVar(String str);
}
