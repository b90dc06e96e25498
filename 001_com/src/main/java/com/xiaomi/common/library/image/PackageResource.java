/*
 * Names a drawable in another package by package name and resource id.
 */
package com.xiaomi.common.library.image;

/**
 * 资源类
 *
 */
public class PackageResource {
    public String mPackageName;
    public int resourceId;

    @Override
    public String toString() {
        return mPackageName + "_" + resourceId;
    }
}
