/*
 * Pool hooks for BitSet objects: create makes a new empty set, and release clears a returned set
 * so it can be reused.
 */
package miui.mihome.t9;

import java.util.BitSet;

import miui.mihome.t9.index.ObjectPool2;

final class BitSetPool extends ObjectPool2 {
    BitSetPool() {
    }

    @Override
    public void release(Object o) {
        clearSet((BitSet) o);
    }

    @Override
    public BitSet create() {
        return new BitSet();
    }

    public void clearSet(BitSet set) {
        set.clear();
    }
}
