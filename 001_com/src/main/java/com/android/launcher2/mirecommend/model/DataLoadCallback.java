/*
 * Single-method callback that receives a raw List through onDataLoaded.
 */
package com.android.launcher2.mirecommend.model;

import java.util.List;

public interface DataLoadCallback {
    void onDataLoaded(List list);
}
