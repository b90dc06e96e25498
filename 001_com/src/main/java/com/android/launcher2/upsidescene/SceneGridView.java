/*
 * A paged ScreenView holding one child view for each item of an EditBarAdapter built from the
 * widget and info lists given to bind. bind stores the lists and the grid size before populate
 * reads them.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import miui.mihome.widget.ScreenView;

public class SceneGridView extends ScreenView
{

    int columns;
    private List infoList;
    int rows;
    SceneScreen sceneScreen;
    private List widgetList;

    public SceneGridView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setGroupedPaging(true);
        setArrowPadding(new Rect());
    }

    private void populate()
    {
        // The last argument is true only for a 1x1 grid. Each child is added with a width of
        // (screen width - 10) / 3, for example 356 px on a 1080-px screen, and a height of -1,
        // which is MATCH_PARENT.
        EditBarAdapter editbaradapter = new EditBarAdapter(this, widgetList, infoList, columns == 1 && rows == 1);
        int i = editbaradapter.getCount();
        for(int j = 0; j < i; j++)
        {
            View view = editbaradapter.getView(j, null, null);
            addView(view, (-10 + getResources().getDisplayMetrics().widthPixels) / 3, -1);
        }

    }

    public SceneGridView(Context context)
    {
        this(context, null);
    }

    public SceneGridView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public void bind(List list, List list1, int i, int j)
    {
        columns = i;
        rows = j;
        widgetList = list;
        infoList = list1;
        populate();
    }

    public void setSceneScreen(SceneScreen scenescreen)
    {
        sceneScreen = scenescreen;
    }

}
