/*
 * A callback that receives a loaded list, with no element type fixed.
 */
package com.android.launcher2.mirecommend.data;

import java.util.List;

public interface ListCallback
{
    public abstract void onListLoaded(List list);
}
