/*
 * Adapter that supplies the views of a grid of addable items, one per position, in fixed bands.
 * Positions 0 to 2 are the add-shortcut, folder and toolbox entries, then one per registered
 * gadget, then one per recommended shortcut, then third-party entries, then a final "other
 * widgets" entry. getView only supplies a view, from a static shared recycle pool or by inflating.
 * bindView then fills that view for its position and tags most entries with their item info. Band
 * limits are static, and each constructor call resets totalCount.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.GadgetRegistry;
import com.android.launcher2.shortcut.ShortcutUtils;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.xiaomi.common.library.thread.TaskExecutor;

import miui.mihome.content.graphics.BitmapScaler;

import java.util.ArrayList;
import java.util.List;

public class ItemContainer extends ViewGroupAdapter {

	/**
	 * The +3 reserves positions 0 to 2 for the fixed entries, so gadget i sits at i + 3; e.g. with
	 * 5 gadgets they fill 3 to 7 and gadgetEnd is 8.
	 */
	private static final int gadgetEnd = GadgetRegistry.getGadgetIds().length
			+ 3;
	/**
	 * Recommended shortcuts follow the gadgets, so appWidgetEnd is the first third-party position;
	 * with 5 gadgets and 2 shortcuts it is 10.
	 */
	private static final int appWidgetEnd = gadgetEnd
			+ ShortcutUtils.getRecommendedIds().length;

	/**
	 * Static, so all instances share it and the latest constructed instance's third-party count
	 * wins; it is also the position of the final entry.
	 */
	private static int totalCount;
	private LayoutInflater mInflater;
	private Resources mResources;
	Launcher launcher;
	/**
	 * Box-area drawables in row-major order of spanX then spanY, so the index is (spanX - 1) * 4 +
	 * (spanY - 1); entry 0 marks a 1 by 1 item.
	 */
	private int[] boxAreaDrawables = new int[] {
			R.drawable.home_edit_box_area_1_1,
			R.drawable.home_edit_box_area_1_2,
			R.drawable.home_edit_box_area_1_3,
			R.drawable.home_edit_box_area_1_4,
			R.drawable.home_edit_box_area_2_1,
			R.drawable.home_edit_box_area_2_2,
			R.drawable.home_edit_box_area_2_3,
			R.drawable.home_edit_box_area_2_4,
			R.drawable.home_edit_box_area_3_1,
			R.drawable.home_edit_box_area_3_2,
			R.drawable.home_edit_box_area_3_3,
			R.drawable.home_edit_box_area_3_4,
			R.drawable.home_edit_box_area_4_1,
			R.drawable.home_edit_box_area_4_2,
			R.drawable.home_edit_box_area_4_3,
			R.drawable.home_edit_box_area_4_4 };

	public ItemContainer(Context context) {
		super(context);
		this.mInflater = ((LayoutInflater) context
				.getSystemService("layout_inflater"));
		this.mResources = context.getResources();
		refresh();
		// Field initialisers run before this body whatever their textual position, so
		// thirdPartyWidgets is already non-null here.
		addContactsShortcut(context);
		// Must follow addContactsShortcut so the count includes the contacts entry when it was
		// found.
		totalCount = (appWidgetEnd + this.thirdPartyWidgets.size());
	}

	private ArrayList<ComponentEntry> thirdPartyWidgets = new ArrayList<>();

	/**
	 * Adds the contacts shortcut only if the package manager can load resources for that activity;
	 * otherwise it logs and the list stays without it.
	 */
	private void addContactsShortcut(Context context) {
		ComponentEntry contact = new ComponentEntry("com.android.contacts",
				"com.android.contacts.ContactShortcut");
		try {
			this.mContext.getPackageManager().getResourcesForActivity(contact.component);
			this.thirdPartyWidgets.add(contact);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.info("WidgetThumbnailViewAdapter", "Not found "
					+ contact.component + "for widget");
		}
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public int getCount() {
		// One more than totalCount for the trailing "other widgets" entry.
		return totalCount + 1;
	}

	public View getItem(int position) {
		return null;
	}

	/**
	 * Ignores the passed convertView and position; the view comes from the pool or is inflated,
	 * and its root must be an OnLongClickWrapper for the cast.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if ((convertView = obtainRecycledView()) == null)
			convertView = mInflater.inflate(R.layout.widget_preview_item, null);

		((OnLongClickWrapper) convertView).setLauncher(launcher);
		return convertView;
	}

	public void bindView(int position, View convertView) {
		if (position < 3) {
			if (position == 0) {
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.widget_icon);
				imageView.setImageResource(R.drawable.add_shortcut);
				TextView textView = (TextView) convertView
						.findViewById(R.id.widget_title);
				textView.setText(R.string.mihome_shortcut_title);

				// A transparent drawable sized like the 1 by 1 box area gives this title the same
				// bottom space as entries showing a real box.
				TransparentColorDrawable emptyDrawable = new TransparentColorDrawable(
						this, 0);
				Drawable d = this.mResources
						.getDrawable(this.boxAreaDrawables[0]);
				emptyDrawable.setBounds(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				textView.setCompoundDrawables(null, null, null,
						emptyDrawable);

				// Id 0 marks this entry; the toolbox entry below uses id 1.
				convertView.setId(0);
				convertView.setOnClickListener(new CloseClickListener(
						this));
			} else if (position == 1) {
				// The folder entry is tagged with a new FolderInfo carrying the default folder
				// name.
				FolderInfo folder = new FolderInfo();
				folder.title = convertView.getContext().getResources()
						.getText(R.string.folder_name);

				convertView.setTag(folder);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.widget_icon);
				imageView.setImageResource(R.drawable.widget_folder);
				TextView textView = (TextView) convertView
						.findViewById(R.id.widget_title);
				textView.setText(folder.title);
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						this.boxAreaDrawables[0]);
			} else {
				ShortcutInfo toolbox = new ShortcutInfo();
				toolbox.title = convertView.getContext().getResources()
						.getText(R.string.toolbox_title);

				convertView.setTag(toolbox);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.widget_icon);
				imageView.setImageResource(R.drawable.toolbox);

				TextView textView = (TextView) convertView
						.findViewById(R.id.widget_title);
				textView.setText(toolbox.title);

				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						this.boxAreaDrawables[0]);
				convertView.setId(1);
			}
		} else if ((3 <= position) && (position < gadgetEnd)) {
			// position - 3 maps back to the gadget index, matching the +3 in gadgetEnd.
			int name = GadgetRegistry.getGadgetIds()[(position - 3)];

			GadgetInfo gadgetInfo = GadgetRegistry.createGadgetInfo(name);

			convertView.setTag(gadgetInfo);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.widget_icon);
			imageView.setImageResource(gadgetInfo.mIconId);

			TextView textView = (TextView) convertView
					.findViewById(R.id.widget_title);
			textView.setText(gadgetInfo.mLabelId);

			int cellIndex = gadgetInfo.spanX;
			int cellIndexY = gadgetInfo.spanY;

			// Spans above 4 are clamped because the table covers only up to 4 by 4; spans must be
			// at least 1 for a valid index.
			cellIndex = cellIndex > 4 ? 4 : cellIndex;
			cellIndexY = cellIndexY > 4 ? 4 : cellIndexY;

			cellIndex--;

			// E.g. spanX 2 and spanY 3 give 3 + 1 * 4 - 1 = 6, home_edit_box_area_2_3.
			textView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					0,
					this.boxAreaDrawables[(cellIndexY + cellIndex * 4 - 1)]);
		} else if ((gadgetEnd <= position) && (position < appWidgetEnd)) {		
			
			int idPos = ShortcutUtils.getRecommendedIds()[(position - gadgetEnd)];		
			WidgetInfo mWidgetInfo = ShortcutUtils.createShortcutItem(idPos,launcher);
			convertView.setTag(mWidgetInfo);
			
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.widget_icon);
			// The icon resource must be a BitmapDrawable for this cast; it is scaled before
			// display.
			imageView.setImageDrawable(BitmapScaler.scale((BitmapDrawable) mContext.getResources().getDrawable(mWidgetInfo.mIconId)));

			TextView textView = (TextView) convertView
					.findViewById(R.id.widget_title);
			textView.setText(mWidgetInfo.titleResId);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					this.boxAreaDrawables[0]);
		} else if ((appWidgetEnd <= position) && (position < totalCount)) {
			// position - appWidgetEnd indexes thirdPartyWidgets; it stays in range while
			// totalCount matches this instance's list.
			ComponentEntry info = this.thirdPartyWidgets.get(position
					- appWidgetEnd);

			convertView.setTag(info);
			try {
				PackageManager pm = this.mContext.getPackageManager();
				Resources reses = pm.getResourcesForActivity(info.component);
				ActivityInfo reInfo = pm.getActivityInfo(info.component, 0);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.widget_icon);
				imageView.setImageDrawable(reses
						.getDrawable(reInfo.icon));

				TextView textView = (TextView) convertView
						.findViewById(R.id.widget_title);
				textView.setText(reses.getText(reInfo.labelRes));
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						this.boxAreaDrawables[0]);
			} catch (PackageManager.NameNotFoundException e) {
				// Clears icon and title so a recycled view shows nothing of its earlier item.
				Logger.info("WidgetThumbnailViewAdapter", "Not found "
						+ info.component + "for widget");
				((ImageView) convertView.findViewById(R.id.widget_icon))
						.setImageDrawable(null);
				((TextView) convertView.findViewById(R.id.widget_title))
						.setText("");
			}

		} else {
			// Final entry at position totalCount, opening other widgets through
			// OtherWidgetClickListener, with a blank drawable sized like the box area.
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.widget_icon);
			imageView.setImageResource(R.drawable.add_third_party_widgets);
			TextView textView = (TextView) convertView
					.findViewById(R.id.widget_title);

			textView.setText(R.string.other_widget);

			BlankDrawable blankDrawable = new BlankDrawable(this, 0);
			Drawable d = this.mResources
					.getDrawable(this.boxAreaDrawables[0]);
			blankDrawable.setBounds(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			textView.setCompoundDrawables(null, null, null, blankDrawable);

			convertView.setOnClickListener(new OtherWidgetClickListener(this));
		}
	}
	
	public static void preloadWidgets(Context context)
	  {
	    // Runs a WidgetPreviewPreloader for this context through TaskExecutor.
	    TaskExecutor.execute(new WidgetPreviewPreloader(context));
	  }
	/**
	 * Pool shared by all instances; every access must hold recycleLock.
	 */
	static List recycledViews = new ArrayList();
	static Object recycleLock = new Object();

	/**
	 * Takes the first pooled view under the lock, or null when the pool is empty, in which case
	 * getView inflates a new one.
	 */
	public static OnLongClickWrapper obtainRecycledView() {
		OnLongClickWrapper recycledView;
		synchronized (recycleLock) {
			if (!recycledViews.isEmpty())
				recycledView = (OnLongClickWrapper) recycledViews.remove(0);
			else {
				recycledView = null;
			}
		}
		return recycledView;
	}
}
