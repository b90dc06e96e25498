/*
 * Names a resource by package and name; toString joins them with an underscore.
 */
package com.xiaomi.common.library.image;

public class ResourceName {
    public String mPackageName;
    public String resourceName;

    @Override
    public String toString() {
        return mPackageName + "_" + resourceName;
    }
}
