/*
 * Shows a grid of launchable apps so the user can pick which ones a scene item holds, then hands
 * the chosen components back to the SceneScreen. bindScene needs the grid found in
 * onFinishInflate, so it must run after inflation; it builds the list, puts apps the item already
 * holds first and pre-checks them. Checked state lives in the grid view on Honeycomb or later and
 * in the checkedItems array on older releases, and each method picks its source with the same
 * version test. Confirm, cancel, the back key and a click on the view itself all end in close.
 */
package com.android.launcher2.upsidescene;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher2.IconCache;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ShortcutInfo;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

public class AppsSelectView extends LinearLayout {
	IconCache iconCache;
	GridView gridView;
	/**
	 * One flag per adapter position, used only below Honeycomb; bindScene sizes it to match the
	 * list.
	 */
	boolean[] checkedItems;
	private View container;
	private TextView titleView;
	private TextView okButton;
	private TextView cancelButton;
	private SceneScreen scene;

	public AppsSelectView(Context context) {
		super(context);
	}

	public AppsSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the title as the localized heading followed by the checked count in parentheses, so
	 * three picked apps give the heading plus " (3)".
	 */
	final void updateTitle() {
        if (DeviceConfig.isHoneycombOrLater()) {
            titleView.setText(mContext.getText(R.string.upside_apps_title) + " (" + gridView.getCheckedItemCount() + ")");
        } else {
            titleView.setText(mContext.getText(R.string.upside_apps_title) + " (" + getCheckedItemCount() + ")");
        }
    }

	/**
	 * Hides the picker through the scene and detaches adapter and listener, so a later bindScene
	 * starts from a fresh adapter.
	 */
	private void close() {
		scene.hideAppsSelect();
		gridView.setAdapter(null);
		gridView.setOnItemClickListener(null);
	}

	private int getCheckedItemCount() {
		int checkedCount = 0;
		for (int i = 0; i < checkedItems.length; i++) {
			checkedCount += checkedItems[i] ? 1 : 0;
		}
		return checkedCount;
	}

	/**
	 * Turns one resolved launcher activity into a ShortcutInfo with a main-launcher intent for
	 * that component, leaving the component null when package or class name is empty. A missing
	 * cached icon is replaced by the cache's default icon and marked as overridden, and a missing
	 * label falls back to the activity class name.
	 */
	public ShortcutInfo createAppInfo(PackageManager packageManager, IconCache iconCache, ResolveInfo resolveInfo) {
		ShortcutInfo shortcutInfo = new ShortcutInfo();
		String packageName = resolveInfo.activityInfo.packageName;
		String className = resolveInfo.activityInfo.name;
		ComponentName componentName = null;

		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
			componentName = new ComponentName(packageName, className);
		}
		if(DeviceConfig.isHoneycombOrLater()) {
			shortcutInfo.intent = Intent.makeMainActivity(componentName);
		} else {
			shortcutInfo.intent = new Intent(Intent.ACTION_MAIN);
	        shortcutInfo.intent.setComponent(componentName);
	        shortcutInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}

		Drawable icon = iconCache.getIcon(componentName, resolveInfo);
		if (icon == null) {
			icon = iconCache.getDefaultIcon();
			shortcutInfo.iconOverridden = true;
		}
		shortcutInfo.setIcon(icon);

		shortcutInfo.title = resolveInfo.activityInfo.loadLabel(packageManager);
		if (shortcutInfo.title == null) {
			shortcutInfo.title = componentName.getClassName();
		}
		shortcutInfo.itemType = 0;
		return shortcutInfo;
	}

	public void bindScene(final SceneScreen scene, final SpannedItem spanedImpl) {
		this.scene = scene;
		iconCache = ((LauncherApplication)mContext.getApplicationContext()).getDataManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager packageManager = mContext.getPackageManager();
		SpriteInfo sdInfo = spanedImpl.getWidget();
		List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);

		List<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
		List<ShortcutInfo> checkedInfos = new ArrayList<ShortcutInfo>();

		for (ResolveInfo appInfo : appList) {
			// The launcher's own activity is left out of the picker.
			if (Launcher.class.getName().equals(appInfo.activityInfo.name))
				continue;

	        ShortcutInfo info = createAppInfo(packageManager, iconCache, appInfo);
			boolean isChecked = false;
			if (sdInfo != null) {
				for (ComponentName name : sdInfo.getPickedComponents()) {
					// An app counts as picked when its component equals any component the item
					// already stores.
					if (info.intent.getComponent().equals(name)) {
						isChecked = true;
						break;
					}
				}
			}
			if (isChecked) {
	            checkedInfos.add(info);
	        } else {
	        	infos.add(info);
	        }
		}
		ShortcutInfo.sortShortcuts(infos);
		ShortcutInfo.sortShortcuts(checkedInfos);
		// Already picked apps are listed first
		for (int i = checkedInfos.size() - 1; i >= 0; i--) {
			// Inserting at the head from last to first keeps the picked apps sorted: picked [A, B]
			// and others [C, D] become [B, C, D], then [A, B, C, D].
			infos.add(0, checkedInfos.get(i));
		}

		// Created before the adapter so getView can read it on older releases as soon as the grid
		// draws.
		checkedItems = new boolean[infos.size()];
		AppsAdapter adapter = new AppsAdapter(this, infos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
		if (sdInfo != null) {
			ComponentName[] checkedComples = sdInfo.getPickedComponents();
			// Pre-checks every position whose component matches a picked one; the ordering above
			// puts these at the start.
			for (int i = 0; i < gridView.getCount(); i++) {
				ShortcutInfo item = (ShortcutInfo) gridView.getItemAtPosition(i);
				for (ComponentName name : checkedComples) {
					if (item.intent.getComponent().equals(name)) {
						if(DeviceConfig.isHoneycombOrLater()) {
							gridView.setItemChecked(i, true);
						} else {
							checkedItems[i] = true;
						}
						break;
					}
				}
			}
		}
		updateTitle();
	}

	/**
	 * Collects the components of all checked positions and passes them to the scene; with nothing
	 * checked the scene's current page is cleared instead. Both paths then close the picker.
	 */
	public void confirmSelection() {
		if(DeviceConfig.isHoneycombOrLater()){
			SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
			if (gridView.getCheckedItemCount() > 0) {
				ArrayList<ComponentName> arrList = new ArrayList<ComponentName>();
				// Entries may carry a false value, so each one's value is tested before use.
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						ShortcutInfo checkItem = (ShortcutInfo) gridView.getItemAtPosition(checkedItems.keyAt(i));
						arrList.add(checkItem.intent.getComponent());
					}
				}
				scene.addGadgets(arrList);
			} else {
				scene.clearCurrentPage();
			}
		} else {
			if (getCheckedItemCount() > 0) {
				ArrayList<ComponentName> arrList = new ArrayList<ComponentName>();
				for (int i = 0; i < checkedItems.length; i++) {
					if (checkedItems[i]) {
						ShortcutInfo checkItem = (ShortcutInfo) gridView.getItemAtPosition(i);
						arrList.add(checkItem.intent.getComponent());
					}
				}
				scene.addGadgets(arrList);
			} else {
				scene.clearCurrentPage();
			}
		}
		close();
	}

	public void cancel() {
		close();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		container = findViewById(R.id.container);
		titleView = (TextView) findViewById(R.id.title);
		okButton = (TextView) findViewById(R.id.btnOk);
		cancelButton = (TextView) findViewById(R.id.btnCancel);
		gridView = (GridView) findViewById(R.id.folder_content);

		okButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// Focus is taken so the back key reaches onKeyDown below.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A click on the view itself dismisses the picker without saving.
	 */
	@Override
	public boolean performClick() {
		this.cancel();
		return true;
	}

}
