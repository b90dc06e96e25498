/*
 * Holds the launcher plus two public, externally assigned component references.
 */
package com.android.launcher2;

class LauncherComponents {
    final Launcher launcher;
    public ShortcutInfo iconCache;
    public ItemView workspaceHelper;

    LauncherComponents(Launcher theLauncher){
        launcher = theLauncher;
    }
}
