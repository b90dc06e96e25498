/*
 * A tools grid shown as an overlay on the launcher, kept as one static instance that show()
 * inflates and adds to the launcher's drag layer and dismiss() removes. After inflation the grid
 * gets an adapter and a click listener, both given this view. Touches outside the inner container
 * close it.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.miui.mihome2.R;

public class ToolboxView extends LinearLayout {
    private GridView toolsGrid;
    private ToolboxAdapter adapter;
    private static ToolboxView instance;
    Launcher launcher;
    private LinearLayout mContainer;
    public ToolboxView(Context context, AttributeSet attrs){
        super(context, attrs);
        // show() relies on this launcher reference to reach the drag layer.
        launcher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolsGrid = (GridView) findViewById(R.id.tools_container);
        mContainer = (LinearLayout) findViewById(R.id.container);
        // One column fewer than the screen's cell count, so five cells give four columns.
        toolsGrid.setNumColumns(ScreenLayoutConfig.getCellCountX() - 1);
        adapter = new ToolboxAdapter(this);
        toolsGrid.setAdapter(adapter);
        toolsGrid.setOnItemClickListener(new ToolboxItemClickListener(this));
    }

    public static void show(Context context){
        // While an instance is open, repeated calls do nothing.
        if(ToolboxView.instance == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            ToolboxView.instance = (ToolboxView) inflater.inflate(R.layout.toolbox_gridview, null);
            instance.launcher.getDragLayer().addView(instance);
        }
    }

    public static boolean dismiss(){
        if(ToolboxView.instance != null){
            ViewGroup toolBox = (ViewGroup) ToolboxView.instance.getParent();
            if(toolBox != null){
                toolBox.removeView(instance);
                // Clearing the instance lets the next show() inflate a fresh view; an unattached
                // instance is kept and false is returned.
                instance = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!Utilities.isMotionEventInsideView(mContainer, event)){
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
