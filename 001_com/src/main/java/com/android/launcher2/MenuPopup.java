/*
 * Builds a focusable, full-width popup menu. The label and icon lists feed a LabelIconAdapter,
 * which is shown in a three-column IndicatorGridView inside a vertical LinearLayout, and item
 * clicks go to the caller's listener. The grid is held in a static field, so each new popup
 * replaces the reference left by the last one.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miui.mihome2.R;

import java.util.List;

public class MenuPopup extends PopupWindow {
	public static IndicatorGridView menuGrid;
	private LabelIconAdapter adapter;
	private LinearLayout container;
	Drawable dividerDrawable;
	int dividerHeight;

	public MenuPopup(Context context, List textList, List iconList,
			AdapterView.OnItemClickListener onClickListener) {
		super(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		menuGrid = new IndicatorGridView(this,context);

		dividerDrawable = context.getResources().getDrawable(R.drawable.menu_divider_vertical);
		if (dividerDrawable != null) {
			// The divider's intrinsic width is used as its height. getIntrinsicWidth returns -1
			// when the drawable has no intrinsic size, and in that case the height falls back to 1
			// pixel.
			dividerHeight = dividerDrawable.getIntrinsicWidth();
			if (dividerHeight == -1) {
				dividerHeight = 1;
			}
		}

		adapter = new LabelIconAdapter(context, textList, iconList);
		menuGrid.setNumColumns(3);
		menuGrid.setAdapter(adapter);
		menuGrid.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menuGrid.setVerticalSpacing(10);
		menuGrid.setVerticalScrollBarEnabled(false);
		menuGrid.setSelector(R.drawable.menu_selector_mihome);
		menuGrid.setOnItemClickListener(onClickListener);

		container.addView(menuGrid);
		setContentView(container);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		Drawable drawable = context.getResources().getDrawable(R.drawable.v5_menu_full_bg_light);
		setBackgroundDrawable(drawable);
		setAnimationStyle(R.style.menu_animation);
		// A focusable window receives key input, so Back can dismiss the menu.
		setFocusable(true);
	}
}
