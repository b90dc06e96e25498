/*
 * Pool hooks for StringBuilder objects: create makes an empty builder, and release resets its
 * length to zero so it can be reused.
 */
package miui.mihome.t9;

import miui.mihome.t9.index.ObjectPool2;

final class StringBuilderPool extends ObjectPool2 {
    StringBuilderPool() {
    }

    @Override
    public void release(Object o) {
        clearBuilder((StringBuilder) o);
    }

    @Override
    public StringBuilder create() {
        return new StringBuilder();
    }

    public void clearBuilder(StringBuilder sb) {
        sb.setLength(0);
    }
}
