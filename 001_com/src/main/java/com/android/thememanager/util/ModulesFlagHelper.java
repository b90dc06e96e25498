package com.android.thememanager.util;

/**
 * The resource flag of a module name, under the name that the resource manager calls; the
 * mapping itself is ThemeResourceMapping's.
 */
public class ModulesFlagHelper {
    public static long getModuleFlag(String name) {
        return ThemeResourceMapping.getFlagByName(name);
    }
}
