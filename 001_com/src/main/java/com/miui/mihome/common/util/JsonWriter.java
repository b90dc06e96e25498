/*
 * Streams JSON text to a Writer. It keeps a stack of JsonScope values so that each call can decide
 * which punctuation to write and can reject calls that would produce malformed output. Callers
 * open an array or object, write names and values in order, close each container, and finally
 * close the writer. Begin calls push a scope, end calls pop it, and name and value calls rewrite
 * the top entry. The separating commas and name separators are written only by beforeName and
 * beforeValue, and newlines appear only after setIndent receives a non-empty string. The top level
 * must be exactly one array or object.
 */
package com.miui.mihome.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class JsonWriter implements Closeable {
    private String indent;
    private final Writer out;
    /**
     * Stack of nesting states whose last element is the current context. The bottom EMPTY_DOCUMENT
     * entry is never popped, because closeScope removes only array or object scopes, so peekScope
     * always finds an element.
     */
    private final List scopes = new ArrayList();
    /**
     * Text written between a name and its value: ":" in compact mode and ": " when indenting.
     */
    private String separator;

    public JsonWriter(Writer writer) {
        // Seeds the stack with the document scope, so the first begin call can mark it
        // NONEMPTY_DOCUMENT.
        this.scopes.add(JsonScope.EMPTY_DOCUMENT);
        this.separator = ":";
        if (writer == null) {
            throw new NullPointerException("out == null");
        }
        this.out = writer;
    }

    /**
     * An empty string switches back to compact output with no newlines. A null argument throws
     * from isEmpty.
     */
    public void setIndent(String indent2) {
        if (indent2.isEmpty()) {
            this.indent = null;
            this.separator = ":";
            return;
        }
        this.indent = indent2;
        this.separator = ": ";
    }

    public JsonWriter beginArray() throws IOException {
        return open(JsonScope.EMPTY_ARRAY, "[");
    }

    public JsonWriter endArray() throws IOException {
        return closeScope(JsonScope.EMPTY_ARRAY, JsonScope.NONEMPTY_ARRAY, "]");
    }

    public JsonWriter beginObject() throws IOException {
        return open(JsonScope.EMPTY_OBJECT, "{");
    }

    public JsonWriter endObject() throws IOException {
        return closeScope(JsonScope.EMPTY_OBJECT, JsonScope.NONEMPTY_OBJECT, "}");
    }

    /**
     * beforeValue(true) runs before the push so that any comma or separator belongs to the
     * enclosing scope. It also marks a fresh document as NONEMPTY_DOCUMENT.
     */
    private JsonWriter open(JsonScope empty, String openBracket) throws IOException {
        beforeValue(true);
        this.scopes.add(empty);
        this.out.write(openBracket);
        return this;
    }

    /**
     * Accepts either the empty or the nonempty form of the expected container, so [] and {} close
     * with no newline while a container with content gets a newline before its bracket. Mismatched
     * ends throw, including endObject right after name.
     */
    private JsonWriter closeScope(JsonScope empty, JsonScope nonempty, String closeBracket) throws IOException {
        JsonScope context = peekScope();
        if (context == nonempty || context == empty) {
            // Popping before newlineIndent makes the closing bracket indent at the parent's depth
            // rather than the child's.
            this.scopes.remove(this.scopes.size() - 1);
            if (context == nonempty) {
                newlineIndent();
            }
            this.out.write(closeBracket);
            return this;
        }
        throw new IllegalStateException("Nesting problem: " + this.scopes);
    }

    private JsonScope peekScope() {
        return (JsonScope) this.scopes.get(this.scopes.size() - 1);
    }

    private void replaceTop(JsonScope topOfStack) {
        this.scopes.set(this.scopes.size() - 1, topOfStack);
    }

    /**
     * Valid only directly inside an object. beforeName writes any comma and leaves DANGLING_NAME
     * on the stack so the next value writes the separator.
     */
    public JsonWriter name(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        beforeName();
        writeString(name);
        return this;
    }

    /**
     * A null string is written as the literal null, not as an empty string.
     */
    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beforeValue(false);
        writeString(value);
        return this;
    }

    public JsonWriter nullValue() throws IOException {
        beforeValue(false);
        this.out.write("null");
        return this;
    }

    public JsonWriter longValue(long value) throws IOException {
        beforeValue(false);
        this.out.write(Long.toString(value));
        return this;
    }

    /**
     * Closes the underlying writer first, then throws IOException unless a complete top-level
     * value was written, for example when a container is still open.
     */
    @Override
    public void close() throws IOException {
        this.out.close();
        if (peekScope() != JsonScope.NONEMPTY_DOCUMENT) {
            throw new IOException("Incomplete document");
        }
    }

    private void writeString(String value) throws IOException {
        String unicodeEscape = "\\u%04x";
        this.out.write("\"");
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\b':
                    this.out.write("\\b");
                    break;
                case '\t':
                    this.out.write("\\t");
                    break;
                case '\n':
                    this.out.write("\\n");
                    break;
                case '\f':
                    this.out.write("\\f");
                    break;
                case '\r':
                    this.out.write("\\r");
                    break;
                case '\"':
                case '/':
                case '\\':
                    // 92 is the backslash, written just before the character it escapes.
                    this.out.write(92);
                    this.out.write(c);
                    break;
                default:
                    if (c <= '\u001f') {
                        this.out.write(String.format(unicodeEscape, (int) c));
                        break;
                    } else {
                        this.out.write(c);
                        break;
                    }
            }
        }
        this.out.write("\"");
    }

    /**
     * Writes one indent per open container, starting at index 1 so that the document entry adds
     * none. With one array inside an object, scopes holds three entries and two indents are
     * written.
     */
    private void newlineIndent() throws IOException {
        if (this.indent != null) {
            this.out.write("\n");
            for (int i = 1; i < this.scopes.size(); i++) {
                this.out.write(this.indent);
            }
        }
    }

    private void beforeName() throws IOException {
        JsonScope context = peekScope();
        if (context == JsonScope.NONEMPTY_OBJECT) {
            // 44 is a comma, separating this name from the previous member.
            this.out.write(44);
        } else if (context != JsonScope.EMPTY_OBJECT) {
            throw new IllegalStateException("Nesting problem: " + this.scopes);
        }
        newlineIndent();
        // A second name with no value in between now fails the check above, because the top is
        // DANGLING_NAME.
        replaceTop(JsonScope.DANGLING_NAME);
    }

    /**
     * root is true only for begin calls, so a bare string, number or null cannot be the top-level
     * value.
     */
    private void beforeValue(boolean root) throws IOException {
        switch (peekScope()) {
            case EMPTY_DOCUMENT:
                if (root) {
                    replaceTop(JsonScope.NONEMPTY_DOCUMENT);
                    return;
                }
                throw new IllegalStateException("JSON must start with an array or an object.");
            case EMPTY_ARRAY:
                replaceTop(JsonScope.NONEMPTY_ARRAY);
                newlineIndent();
                return;
            case NONEMPTY_ARRAY:
                // The comma comes before the newline, so each element starts on its own line.
                this.out.append(',');
                newlineIndent();
                return;
            case DANGLING_NAME:
                // A value after a name stays on the same line. Switching to NONEMPTY_OBJECT makes
                // the next name write a comma.
                this.out.append(this.separator);
                replaceTop(JsonScope.NONEMPTY_OBJECT);
                return;
            case NONEMPTY_DOCUMENT:
                throw new IllegalStateException("JSON must have only one top-level value.");
            default:
                // Reached inside an object with no pending name, since a value there needs a name
                // first.
                throw new IllegalStateException("Nesting problem: " + this.scopes);
        }
    }
}
