/*
 * Data holder with no behavior: a drag view, a shortcut icon, an item and two int indices.
 */
package com.android.launcher2;

class ItemPlacement {
    DragView folder;
    ShortcutIcon screenInfo;
    int cellIndex;
    ItemInfo item;
    int position;
}
