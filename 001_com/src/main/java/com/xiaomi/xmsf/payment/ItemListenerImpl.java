/*
 * Removes an item by building a new list for the adapter rather than editing its current one.
 */
package com.xiaomi.xmsf.payment;

import java.util.ArrayList;

class ItemListenerImpl implements ItemListener {
    final VoucherListAdapter owner;

    ItemListenerImpl(VoucherListAdapter voucherListAdapter) {
        owner = voucherListAdapter;
    }

    @Override
    public void removeAt(int position) {
        ArrayList list = new ArrayList(owner.items);
        // An index outside the list throws IndexOutOfBoundsException.
        list.remove(position);
        owner.setItems(list);
    }
}
