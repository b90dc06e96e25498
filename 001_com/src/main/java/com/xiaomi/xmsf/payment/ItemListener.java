/*
 * Callback a list row uses to ask its owner to drop a position.
 */
package com.xiaomi.xmsf.payment;

public interface ItemListener {
    void removeAt(int position);
}
