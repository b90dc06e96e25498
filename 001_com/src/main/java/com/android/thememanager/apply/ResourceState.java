/*
 * Mutable record that pairs fixed apply parameters with a dirty flag and a timestamp, both set by
 * callers.
 */
package com.android.thememanager.apply;

public class ResourceState
{

    public ResourceState(ResourceApplyParams resourceapplyparams)
    {
        params = resourceapplyparams;
    }

    public boolean dirty;
    final ResourceApplyParams params;
    public long timestamp;
}
