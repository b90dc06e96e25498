/*
 * Mutable pair of an item's long id and its int sort order.
 */
package com.android.launcher2;

final class IdOrderPair
{

    long itemId;
    int sortOrder;

    public IdOrderPair(long l, int i)
    {
        itemId = l;
        sortOrder = i;
    }
}
