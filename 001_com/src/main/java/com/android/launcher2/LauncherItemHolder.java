/*
 * Mutable holder pairing an item's info with a shortcut icon, bound to one launcher.
 */
package com.android.launcher2;

class LauncherItemHolder
{
  public ItemInfo primaryInfo;
  public ShortcutIcon secondaryInfo;
  final Launcher launcher;

  LauncherItemHolder(Launcher owner)
  {
    launcher = owner;
  }
}
