/*
 * Holds one hidden panel of widgets and gadgets for each footprint from 1x1 to 4x4 cells and shows
 * the panel for the size the caller selects. The constructor builds all sixteen panels from the
 * installed app widget providers and the gadget factory, grouping both by the key toKey derives
 * from their cell span. selectSize hides the previously shown panel and shows the new one, showing
 * the empty tip when either dimension is not positive. setScene passes the scene to every panel
 * and must follow construction, since the panels are built before any scene is known.
 */
package com.android.launcher2.upsidescene;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EditBottomBar extends FrameLayout {
	private HashMap panelsByKey;
	private SceneScreen scene;
	private int[] sizeResIds;
	private ViewGroup emptyTip;
	private int currentKey;

	public EditBottomBar(Context context) {
		this(context, null);
	}

	public EditBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.panelsByKey = new HashMap();
		this.currentKey = -1;

		initPanels();
	}

	/**
	 * Recovers toKey's first argument: key 6 gives 1 + 6 / 4 = 2.
	 */
	private int getRow(int key) {
		return 1 + key / 4;
	}

	/**
	 * Recovers toKey's second argument: key 6 gives 1 + 6 % 4 = 3.
	 */
	private int getColumn(int key) {
		return 1 + key % 4;
	}

	private void initPanels() {
		String[] sizeNames = this.getResources().getStringArray(R.array.widget_sizes);
		this.sizeResIds = new int[sizeNames.length];
		for (int it = 0; it < sizeNames.length; it++) {
			// Resolves each size name to a drawable id of this package; a name with no such
			// drawable yields 0.
			this.sizeResIds[it] = this.getResources().getIdentifier(sizeNames[it], "drawable", this.mContext.getPackageName());
		}

		List<AppWidgetProviderInfo> infos = AppWidgetManager.getInstance(this.mContext).getInstalledProviders();
		HashMap<Integer, List<AppWidgetProviderInfo>> size2Widgets = new HashMap<Integer, List<AppWidgetProviderInfo>>();
		AppWidgetProviderInfo info;

		for (int i = 0; i < infos.size(); i++) {
			info = infos.get(i);
			// Provider minimum sizes are converted to cell spans first, so providers with the same
			// span share one list.
			int key = toKey(ScreenLayoutConfig.toCellSpanX(info.minWidth), ScreenLayoutConfig.toCellSpanY(info.minHeight));
			if (!size2Widgets.containsKey(key)) {
				size2Widgets.put(key, new ArrayList<AppWidgetProviderInfo>());
			}
			size2Widgets.get(key).add(info);
		}

		int[] ids = GadgetFactory.getGadgetIds();
		HashMap<Integer, List<GadgetInfo>> size2Gadgets = new HashMap<Integer, List<GadgetInfo>>();
		for (int id : ids) {
			GadgetInfo info2 = GadgetFactory.createGadgetInfo(id);
			int key = this.toKey(info2.spanX, info2.spanY);
			if (!size2Gadgets.containsKey(key)) {
				size2Gadgets.put(key, new ArrayList<GadgetInfo>());
			}
			size2Gadgets.get(key).add(info2);
		}

		// Keys toKey(1, 1) = 0 to toKey(4, 4) = 15 cover each size whose parts are 1 to 4; sizes
		// mapping to -1 or above 15 are grouped but read by no panel.
		int start = this.toKey(1, 1);
		int end = this.toKey(4, 4);

		for (int it = start; it <= end; it++) {
			int row = this.getRow(it);
			int column = this.getColumn(it);
			List widgets = size2Widgets.get(it);
			List gadgets = size2Gadgets.get(it);
			SceneGridView grid = new SceneGridView(this.mContext);
			grid.setSceneScreen(this.scene);
			// Panels start invisible and fill this frame, as -1 is MATCH_PARENT; selectSize
			// reveals one at a time.
			grid.setVisibility(4);
			grid.bind(gadgets, widgets, row, column);
			this.addView(grid, -1, -1);
			this.panelsByKey.put(it, grid);
		}
	}

	// Maps a size of up to 4x4 cells to a panel key, -1 for an invalid size
	private int toKey(int row, int column) {
		if (row <= 0 || column <= 0 || column > 4) {
			return -1;
		} else {
			// For example toKey(2, 3) = 1 * 4 + 3 - 1 = 6.
			return (row - 1) * 4 + column - 1;
		}
	}

	public void setScene(SceneScreen scene) {
		this.scene = scene;
		Iterator iterator = this.panelsByKey.values().iterator();

		while (iterator.hasNext()) {
			((SceneGridView) iterator.next()).setSceneScreen(this.scene);
		}
	}

	public void reset() {
		this.removeAllViews();
		this.setScene(null);
	}

	/**
	 * Cancels any pending long press on the scene before passing the event on, and reports every
	 * event as consumed whatever the children return.
	 */
	public boolean dispatchTouchEvent(final MotionEvent event) {
		this.scene.cancelLongPress();
		super.dispatchTouchEvent(event);
		return true;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The bar's height is forced to its background's intrinsic height each time it is
		// attached.
		this.getLayoutParams().height = this.getBackgroundHeight();
		this.requestLayout();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.emptyTip = (ViewGroup) this.findViewById(R.id.emptyTip);
	}

	public int getBackgroundHeight() {
		return this.getBackground().getIntrinsicHeight();
	}

	public void selectSize(int row, int column) {
		if (row > 0 && column > 0) {
			this.emptyTip.setVisibility(View.GONE);
		} else {
			this.emptyTip.setVisibility(View.VISIBLE);
		}
		final int key = this.toKey(row, column);

		if (this.currentKey != -1) {
			final SceneGridView prev = (SceneGridView) this.panelsByKey.get(this.currentKey);
			if (prev != null) {
				prev.setVisibility(View.INVISIBLE);
			}
		}

		this.currentKey = key;
		if (this.currentKey != -1) {
			final SceneGridView grid = (SceneGridView) this.panelsByKey.get(this.currentKey);
			if (grid != null) {
				grid.setVisibility(View.VISIBLE);
				grid.jumpToScreen(0);
			}
		}
	}

}
