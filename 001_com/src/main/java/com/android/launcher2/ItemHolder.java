/*
 * Mutable pairing of a shortcut item with its icon view, tied to a Launcher.
 */
package com.android.launcher2;

class ItemHolder {
    public ShortcutInfo item;
    public IconItemView target;
    final Launcher launcher;

    ItemHolder(Launcher launcher) {
        this.launcher = launcher;
    }
}
