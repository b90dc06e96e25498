package com.miui.home.config;

/**
 * One app chosen for a type key (CAMERA, BROWSER, ...): the key with the app's package and class.
 */
class AppEntry {
    final String mKey;
    final String mPackageName;
    final String mClassName;

    AppEntry(String key, String packageName, String className) {
        mKey = key;
        mPackageName = packageName;
        mClassName = className;
    }
}
