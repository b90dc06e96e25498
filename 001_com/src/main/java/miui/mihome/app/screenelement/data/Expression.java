/*
 * Parses expression text by recursive descent into a tree of Number, Text, Variable and Binary
 * nodes, then evaluates that tree against a Variables store each time a value is needed. Parser
 * holds the text and a moving position. comparison calls sum, sum calls product, product calls
 * unary, and unary calls comparison again inside parentheses. That chain gives comparisons the
 * lowest precedence and unary minus and parentheses the highest. Every node evaluates to a double,
 * and evaluateStr turns that double into text; only Text, string variables and a + with a string
 * side give text of their own.
 */
package miui.mihome.app.screenelement.data;

import android.text.TextUtils;
import android.util.Log;

/**
 * An expression of a screen's XML: numbers, 'strings', number variables (#name), string variables
 * (@name), + - * / %, comparisons (== != < > <= >=, giving 1 or 0), unary minus and parentheses.
 * A missing number variable reads as 0, a missing string variable as "".
 */
public abstract class Expression {

    /**
     * Comparisons give 1 or 0 and always compare numbers, so a string side counts as its numeric
     * parse, or 0 when it has none.
     */
    public abstract double evaluate(Variables variables);

    public String evaluateStr(Variables variables) {
        double value = evaluate(variables);
        // Whole values print without a fraction, so 3.0 gives "3" and 2.5 gives "2.5"; a double
        // division by zero yields Infinity or NaN, which fail this test and print as "Infinity" or
        // "NaN".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Returns null for an empty or malformed text.
     */
    public static Expression build(String text) {
        // An absent XML attribute reads as the empty string, so it yields null here rather than an
        // error.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Parser parser = new Parser(text);
        try {
            // Parsing starts at the lowest-precedence level so that the whole text is read as one
            // comparison.
            Expression exp = parser.comparison();
            parser.skipSpaces();
            // Text left over after a complete expression is an error, such as the second < of
            // 1<2<3, so each level allows only one comparison.
            if (parser.pos != text.length()) {
                throw new IllegalArgumentException("unexpected '" + text.charAt(parser.pos) + "'");
            }
            return exp;
        } catch (RuntimeException e) {
            Log.e("Expression", "invalid expression: " + text + ": " + e.getMessage());
            return null;
        }
    }

    private static class Parser {
        final String text;
        /**
         * Index of the next unread character; each parsing method advances it past what it
         * consumes.
         */
        int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
        }

        /**
         * Skips spaces first and consumes op only when it matches at the position; on a miss, only
         * the spaces are consumed.
         */
        boolean take(String op) {
            skipSpaces();
            if (text.startsWith(op, pos)) {
                pos += op.length();
                return true;
            }
            return false;
        }

        Expression comparison() {
            Expression left = sum();
            // Two-character operators are tried before < and > so that <= is not read as <
            // followed by a stray =.
            for (String op : new String[] {"==", "!=", "<=", ">=", "<", ">"}) {
                if (take(op)) {
                    // == and != are stored by their first character, <= as 'l' and >= as 'g';
                    // Binary.evaluate handles 'g' in its default case.
                    return new Binary(op.charAt(0) == '<' && op.length() == 2 ? 'l'
                            : op.charAt(0) == '>' && op.length() == 2 ? 'g' : op.charAt(0), left, sum());
                }
            }
            return left;
        }

        /**
         * Left-associative: 5 - 2 - 1 becomes (5 - 2) - 1 and gives 2.
         */
        Expression sum() {
            Expression left = product();
            while (true) {
                if (take("+")) {
                    left = new Binary('+', left, product());
                } else if (take("-")) {
                    left = new Binary('-', left, product());
                } else {
                    return left;
                }
            }
        }

        /**
         * Binds tighter than sum, so 1 + 2 * 3 gives 7.
         */
        Expression product() {
            Expression left = unary();
            while (true) {
                if (take("*")) {
                    left = new Binary('*', left, unary());
                } else if (take("/")) {
                    left = new Binary('/', left, unary());
                } else if (take("%")) {
                    left = new Binary('%', left, unary());
                } else {
                    return left;
                }
            }
        }

        Expression unary() {
            // Unary minus is built as 0 minus the operand and recurses, so --3 gives 3.
            if (take("-")) {
                return new Binary('-', new Number(0), unary());
            }
            if (take("(")) {
                Expression inner = comparison();
                if (!take(")")) {
                    throw new IllegalArgumentException("missing )");
                }
                return inner;
            }
            // A quoted string runs to the next quote with no escape, so it cannot contain a quote;
            // spaces inside it are kept.
            if (take("'")) {
                int end = text.indexOf('\'', pos);
                if (end < 0) {
                    throw new IllegalArgumentException("missing '");
                }
                String value = text.substring(pos, end);
                pos = end + 1;
                return new Text(value);
            }
            // A failed take consumes nothing but spaces, so the character just before pos is the
            // sigil that was taken; it tells a string variable from a number variable.
            if (take("#") || take("@")) {
                boolean string = text.charAt(pos - 1) == '@';
                int start = pos;
                // Names may hold letters, digits, _ and the dot, which lets object.property names
                // through.
                while (pos < text.length()
                        && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
                    pos++;
                }
                if (start == pos) {
                    throw new IllegalArgumentException("missing variable name");
                }
                return new Variable(text.substring(start, pos), string);
            }
            int start = pos;
            // Digits and dots are gathered without checking their form; Double.parseDouble rejects
            // 1.2.3, and build turns that into null.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException(pos < text.length() ? "unexpected '" + text.charAt(pos) + "'" : "unexpected end");
            }
            return new Number(Double.parseDouble(text.substring(start, pos)));
        }
    }

    private static class Number extends Expression {
        private final double mValue;

        Number(double value) {
            mValue = value;
        }

        @Override
        public double evaluate(Variables variables) {
            return mValue;
        }
    }

    /**
     * A literal string; as a number it is its parse, or 0 when it does not parse, so '12' + 1
     * evaluates to 13 but prints as "121".
     */
    private static class Text extends Expression {
        private final String mValue;

        Text(String value) {
            mValue = value;
        }

        @Override
        public double evaluate(Variables variables) {
            try {
                return Double.parseDouble(mValue);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public String evaluateStr(Variables variables) {
            return mValue;
        }
    }

    private static class Variable extends Expression {
        private final String mName;
        private final boolean mString;

        Variable(String name, boolean string) {
            mName = name;
            mString = string;
        }

        @Override
        public double evaluate(Variables variables) {
            // A string variable counts as its text parsed as a number, or 0.
            if (mString) {
                return new Text(evaluateStr(variables)).evaluate(variables);
            }
            // getNum registers a new name, so reading an unknown variable adds it with a null
            // value, which reads as 0 here.
            Double value = variables.getNum(mName);
            return value == null ? 0 : value;
        }

        @Override
        public String evaluateStr(Variables variables) {
            if (!mString) {
                // A number variable as text is its value formatted by the base method, so a
                // missing one prints "0".
                return super.evaluateStr(variables);
            }
            String value = variables.getStr(mName);
            return value == null ? "" : value;
        }
    }

    private static class Binary extends Expression {
        private final char mOp;
        private final Expression mLeft;
        private final Expression mRight;

        Binary(char op, Expression left, Expression right) {
            mOp = op;
            mLeft = left;
            mRight = right;
        }

        @Override
        public double evaluate(Variables variables) {
            double a = mLeft.evaluate(variables);
            double b = mRight.evaluate(variables);
            switch (mOp) {
                case '+': return a + b;
                case '-': return a - b;
                case '*': return a * b;
                case '/': return a / b;
                case '%': return a % b;
                case '=': return a == b ? 1 : 0;
                case '!': return a != b ? 1 : 0;
                case '<': return a < b ? 1 : 0;
                case '>': return a > b ? 1 : 0;
                case 'l': return a <= b ? 1 : 0;
                default: return a >= b ? 1 : 0;
            }
        }

        @Override
        public String evaluateStr(Variables variables) {
            // + joins text when either side is a string
            if (mOp == '+' && (isString(mLeft) || isString(mRight))) {
                return mLeft.evaluateStr(variables) + mRight.evaluateStr(variables);
            }
            return super.evaluateStr(variables);
        }

        /**
         * Recurses through + nodes only. In (1 + 2) + 'a' the inner sum has no string side and
         * prints as 3, giving "3a", while 'a' + 1 + 2 gives "a12". Any other operator makes a node
         * numeric.
         */
        private static boolean isString(Expression e) {
            return e instanceof Text || (e instanceof Variable && ((Variable) e).mString)
                    || (e instanceof Binary && ((Binary) e).mOp == '+' && (isString(((Binary) e).mLeft) || isString(((Binary) e).mRight)));
        }
    }
}
