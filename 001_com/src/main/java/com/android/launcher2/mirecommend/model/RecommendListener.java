/*
 * Single-method callback that receives a raw List of loaded apps.
 */
package com.android.launcher2.mirecommend.model;

import java.util.List;

public interface RecommendListener
{

    public abstract void onAppsLoaded(List list);
}
