/*
 * Record of a removed package's name and whether it is being replaced, tied to the package change
 * state that owns it; toString prints both values.
 */
package com.android.launcher2;

class RemovedPackageInfo {
    
    public final String packageName;
    
    public final boolean replacing;
    
    final PackageChangeState owner;
    
    public RemovedPackageInfo(PackageChangeState owner, String packageName,
            boolean replacing) {
        this.owner = owner;
        this.packageName = packageName;
        this.replacing = replacing;
    }
    
    @Override
    public String toString() {
        return "RemoveInfo--packageName = " + packageName + ", replacing = "
                + replacing;
    }
}
