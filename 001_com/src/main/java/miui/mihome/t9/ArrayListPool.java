/*
 * Pool hooks for ArrayList objects: create makes a new empty list, and release empties a returned
 * list so ObjectPool2 can hand it out again.
 */
package miui.mihome.t9;

import java.util.ArrayList;

import miui.mihome.t9.index.ObjectPool2;

final class ArrayListPool extends ObjectPool2 {
    ArrayListPool() {
    }

    @Override
    public void release(Object o) {
        clearList((ArrayList) o);
    }

    @Override
    public ArrayList create() {
        return new ArrayList();
    }

    public void clearList(ArrayList list) {
        list.clear();
    }
}
