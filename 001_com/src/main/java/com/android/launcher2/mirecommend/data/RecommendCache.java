/*
 * A process-wide holder for one list, created on the first getInstance call; setList and getList
 * store and return the same list object.
 */
package com.android.launcher2.mirecommend.data;

import java.util.List;

public class RecommendCache
{

    List list;

    private RecommendCache()
    {
    }

    public static RecommendCache getInstance()
    {
        if (instance == null)
            instance = new RecommendCache();
        return instance;
    }

    public void setList(List newList)
    {
        list = newList;
    }

    public List getList()
    {
        return list;
    }

    /**
     * Empties the list itself before dropping it, so any caller still holding that list also sees
     * it empty.
     */
    public void clear()
    {
        if (list != null)
        {
            list.clear();
            list = null;
        }
    }

    private static RecommendCache instance = null;

}
