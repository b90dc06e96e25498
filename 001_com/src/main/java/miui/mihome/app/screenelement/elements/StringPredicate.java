package miui.mihome.app.screenelement.elements;

/**
 * Single-method test that decides whether a string value is accepted.
 */
public interface StringPredicate {
    boolean accepts(String value);
}
