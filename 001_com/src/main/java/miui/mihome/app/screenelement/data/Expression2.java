/*
 * Abstract kind-tagged function that evaluates argument expressions against variables to a number
 * or a string.
 */
package miui.mihome.app.screenelement.data;

public abstract class Expression2 {
    public int kind;

    public Expression2(int kind) {
        this.kind = kind;
    }

    public abstract double evaluate(Expression[] args, Variables context);

    public abstract String evaluateString(Expression[] args, Variables context);
}
