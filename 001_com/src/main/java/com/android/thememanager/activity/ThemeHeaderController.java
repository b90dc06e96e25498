/*
 * Builds and drives the header of a tabbed theme activity: the title bar icon, title text and
 * ringtone arrow, the popup for picking a ringtone type, and a banner row that opens
 * ThemeTabActivity. initViews must run before any other view method, because it fills every view
 * field. The resourceTypeId, titleLocked and arrowPointsDown fields are shared state that the
 * title methods read. Switching type rebuilds the ResourceContext, installs it in the
 * ResourceManager singleton and then rebuilds the activity's tabs and title.
 */
package com.android.thememanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.importer.ThemeControllerFactory;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.util.ThemeModuleTitles;
import com.android.thememanager.view.EditModeBar;
import com.android.thememanager.view.TitleIndicator;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.TabbedBaseActivity;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ThemeHeaderController implements ThemeConstants
{
	/**
	 * Flips on each popup dismiss; chooses the down or up arrow image.
	 */
	private boolean hasPendingRefresh = false;
	int tabTextColorSelected;
	int tabTextColorNormal;
	private int bottomTabTitleSelected;
	private int bottomTabTitleNormal;
	private EditModeBar editModeBar;
	private boolean arrowPointsDown = true;

	ResourceContext resourceContext;
	long resourceTypeId;
	TabbedBaseActivity activity;
	PopupWindow mPopupWindow;

	private ImageView resourceSwitcherButton;
	private ImageView topBarIcon;
	private TextView topBarTitle;
	private ViewGroup topBarTitleView;
	private ImageView topBarArrow;
	private TextView topBarArrowText;
	private ViewGroup topContainer;
	private ViewGroup arrowTitleView;
	private ViewGroup contentContainer;
	private ViewPager viewPager;
	private TitleIndicator titleIndicator;
	private boolean titleLocked = false;
	private boolean hasPendingReload = false;
	/**
	 * Indexed by popup or tab position; indexOfType maps a type back to its position.
	 */
	private static final long[] ringtoneTypeCodes = new long[] { 256L, 512L, 1024L };
	private static final long[] singleTypeCodes = new long[] { 2L };
	/**
	 * The four banner arrays are read in parallel by position, and createBannerLayout loops over
	 * bannerIcons, so all must have the same length.
	 */
	private static final int[] bannerIcons = new int[] { R.drawable.banner_wallpaper_icon, R.drawable.banner_ringtone_icon, R.drawable.banner_font_icon };
	private static final int[] bannerBackgrounds = new int[] { R.drawable.banner_wallpaper_bg, R.drawable.banner_ringtone_bg, R.drawable.banner_font_bg };
	private static final int[] bannerTitles = new int[] { R.string.banner_wallpaper_title, R.string.banner_ringtone_title, R.string.banner_font_title };
	private static final long[] bannerResourceTypes = new long[] { 2L, 256L, 16L };
	/**
	 * Same order as ringtoneTypeCodes and the arrow texts: ringtone, notification, alarm.
	 */
	static final int[] themeComponentTitles = new int[] { R.string.theme_component_title_ringtone, R.string.theme_component_title_notification, R.string.theme_component_title_alarm };

	public ThemeHeaderController(Context context, long typeId) {
		activity = (TabbedBaseActivity)context;
		resourceTypeId = typeId;
	}

	public ThemeHeaderController(Context context) {
		this(context, -1L);
	}

	private void loadTabColors() {
		tabTextColorSelected = activity.getResources().getColor(R.color.tab_text_color_p);
		tabTextColorNormal = activity.getResources().getColor(R.color.tab_text_color_n);
		bottomTabTitleSelected = activity.getResources().getColor(R.color.bottom_tab_title_p);
		bottomTabTitleNormal = activity.getResources().getColor(R.color.bottom_tab_title_n);
	}

	/**
	 * Also attaches the arrow-title and switcher click handlers, then draws the title bar for the
	 * type given at construction.
	 */
	public void initViews(View root)
	{
		titleIndicator = (TitleIndicator) root.findViewById(R.id.pagerindicator);
		viewPager = (ViewPager) root.findViewById(android.R.id.tabcontent);
		contentContainer = (RelativeLayout) root.findViewById(R.id.content_view_container);
		topContainer = (RelativeLayout) root.findViewById(R.id.top_container_parent);
		resourceSwitcherButton = (ImageView) root.findViewById(R.id.resource_switcher_btn);
		topBarTitle = (TextView) root.findViewById(R.id.top_bar_title);
		topBarTitleView = (RelativeLayout) root.findViewById(R.id.top_bar_title_view);
		topBarArrow = (ImageView) root.findViewById(R.id.top_bar_arrow);
		topBarIcon = (ImageView) root.findViewById(R.id.top_bar_icon);
		topBarArrowText = (TextView) root.findViewById(R.id.top_bar_arrow_text);
		arrowTitleView = (LinearLayout) root.findViewById(R.id.arrow_title_view);
		editModeBar = (EditModeBar) root.findViewById(R.id.single_item_edit_mode_bar);

		arrowTitleView.setOnClickListener(new ActionClickListener(this));
		resourceSwitcherButton.setOnClickListener(new SearchClickListener(this));

		refreshTitleBar(resourceTypeId);
		updateTitleText();
		loadTabColors();
	}

	/**
	 * The order matters: the old indicator tabs and fragments go first, then new ones are built,
	 * and the first tab is selected.
	 */
	private void rebuildTabs(long resourceType)
	{
		clearTabs();
		setupActivityTabs(resourceType);
		selectTab(0);
		updateTitleText();
	}

	private void setupActivityTabs(long resourceType) {
		activity.addIndicatorTabs();
		activity.initTabFragments();
		activity.setupViewPager();
	}

	private void clearTabs() {
		titleIndicator.removeAllViews();
		titleIndicator.clearTabs();
		viewPager.removeAllViews();
		activity.clearTabFragments();
	}

	/**
	 * The activity is told first, then the indicator moves to match.
	 */
	private void selectTab(int index) {
		activity.onPageSelected(index);
		titleIndicator.setIndicatorPosition(index);
		titleIndicator.setCurrentTab(index);
	}

	/**
	 * Fills the given context in place for the type, then builds it from an empty Intent so no
	 * caller extras apply; returns the same object.
	 */
	private ResourceContext prepareContext(ResourceContext context, long resourceType)
	{
		ThemeResourceConfigurator.configureForResourceType(context, resourceType, activity.getApplicationContext());
		Intent intent = new Intent();
		ResourceHelper.buildResourceContext(context, intent, activity.getApplicationContext());
		return context;
	}

	/**
	 * The new context reaches the singleton before rebuildTabs, so tabs built afterwards see the
	 * new type.
	 */
	private void switchResourceType(long resourceType) {
		resourceTypeId = resourceType;
		resourceContext = prepareContext(new ResourceContext(), resourceTypeId);
		initResourceBrowser(resourceContext);
		rebuildTabs(resourceTypeId);
	}

	/**
	 * Uses the current type to pick a code table. Example: for a ringtone type, index 1 gives 512.
	 * For the all flag or any other type, -1 is passed on; for wallpaper, only index 0 exists.
	 */
	final void switchToTabIndex(int index) {
		long resourceType = -1;

		boolean isAllTabs = ThemeModuleTitles.isAllFlag(resourceTypeId);
		if (!isAllTabs) {
			if (ThemeModuleTitles.isWallpaperFlag(resourceTypeId))
				resourceType = singleTypeCodes[index];
			else if (ThemeModuleTitles.isRingtoneFlag(resourceTypeId))
				resourceType = ringtoneTypeCodes[index];
		}
		switchResourceType(resourceType);
	}

	private void updateTitleText() {
		// Cleared first so that a type with no title resource does not keep the previous text.
		topBarTitle.setText(null);
		Integer stringId = ThemeModuleTitles.getTitleRes(resourceTypeId, titleLocked);
		if (stringId != null)
			topBarTitle.setText(stringId.intValue());
		if (topBarTitle.getText() != null)
			topBarTitle.setVisibility(View.VISIBLE);
		else
			topBarTitle.setVisibility(View.GONE);
	}

	public void toggleTopContainer() {
		int visibile = topContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		topContainer.setVisibility(visibile);
	}

	public void toggleTitleIndicator() {
		int visibile = titleIndicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		titleIndicator.setVisibility(visibile);
	}

	/**
	 * Returns 0 for non-ringtone types or unmatched codes. Example: 1024 is found at position 2.
	 */
	final int indexOfType(long resourceType) {
		int index = 0;
		boolean isRingtone = ThemeModuleTitles.isRingtoneFlag(resourceType);
		if (isRingtone) {
			for (int i = 0; i < ringtoneTypeCodes.length; i++) {
				if (resourceType == ringtoneTypeCodes[i]) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private void initResourceBrowser(ResourceContext context) {
		ResourceManager browser = ResourceManager.getInstance();
		browser.setResourceContext(context);
		browser.setController(new ThemeControllerFactory(context));
	}

	/**
	 * The all flag shows the logo; other types show a back icon wired to CloseClickListener.
	 */
	private void updateTitleIcon(long resourceType) {
		boolean isAll = ThemeModuleTitles.isAllFlag(resourceType);
		if (isAll) {
			topBarIcon.setImageResource(R.drawable.action_bar_logo);
		}else {
			topBarIcon.setImageResource(R.drawable.navigate_back);
			topBarIcon.setOnClickListener(new CloseClickListener(this));
		}
	}

	/**
	 * If no title resource exists, the text already shown is left unchanged.
	 */
	private void setTitleFromType(long resourceType) {
		Integer stringId = ThemeModuleTitles.getTitleRes(resourceType, titleLocked);
		if (stringId != null)
			topBarTitle.setText(stringId.intValue());
	}

	/**
	 * Reads the resourceTypeId field rather than a parameter, so it reflects the type stored at
	 * that time.
	 */
	private void updateTopArrow() {
		boolean condition;
		if (!titleLocked && ThemeModuleTitles.isRingtoneFlag(resourceTypeId)) {
			condition = true;
		} else {
			condition = false;
		}
		if (condition) {
			topBarArrow.setVisibility(View.VISIBLE);
			if (arrowPointsDown)
				topBarArrow.setImageResource(R.drawable.title_down_arrow);
			else {
				topBarArrow.setImageResource(R.drawable.title_up_arrow);
			}
		}else
			topBarArrow.setVisibility(View.GONE);
	}

	private void updateArrowText(long resourceType) {
		int text = 0;
		boolean condition = !titleLocked && ThemeModuleTitles.isRingtoneFlag(resourceType);
		if (condition) {
			topBarArrowText.setVisibility(View.VISIBLE);
			// Only these three codes set a text; any other ringtone type keeps whatever text was
			// there before.
			if (resourceType == 256L)
				text = R.string.ringtone_for_arrowtext;
			else if (resourceType == 512L)
				text = R.string.notification_for_arrowtext;
			else if (resourceType == 1024L)
				text = R.string.alarm_for_arrowtext;
			if (text != 0)
				topBarArrowText.setText(text);
		}
		else {
			topBarArrowText.setVisibility(View.GONE);
		}
	}

	/**
	 * Icon, title and arrow text follow the given type, while the arrow image follows the stored
	 * type and direction.
	 */
	final void refreshTitleBar(long resourceType) {
		updateTitleIcon(resourceType);
		setTitleFromType(resourceType);
		updateArrowText(resourceType);
		updateTopArrow();
	}

	final void toggleArrowDirection() {
		arrowPointsDown = (!arrowPointsDown);
		if (arrowPointsDown)
			topBarArrow.setImageResource(R.drawable.title_down_arrow);
		else
			topBarArrow.setImageResource(R.drawable.title_up_arrow);
	}

	/**
	 * The popup is as wide as the title view, wraps its content height and takes focus. The
	 * transparent background together with setOutsideTouchable lets a tap outside close it, and
	 * its dismiss listener flips the arrow.
	 */
	final void showTitlePopup()
	{
		View contentView = LayoutInflater.from(activity).inflate(R.layout.titleview_popup_window, null);
		ListView listView = (ListView) contentView.findViewById(R.id.applyList);
		// One object serves both as the list's adapter and as its item-click handler.
		PopupListAdapter popupListAdapter = new PopupListAdapter(this);
		listView.setAdapter(popupListAdapter);
		listView.setOnItemClickListener(popupListAdapter);
		mPopupWindow = new PopupWindow(contentView, topBarTitleView.getWidth(), -2, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.showAsDropDown(topBarTitleView);
		mPopupWindow.setOnDismissListener(new TitleDismissListener(this));
		mPopupWindow.update();
		mPopupWindow.showAtLocation(topBarTitleView, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	/**
	 * Does not redraw; it takes effect on the next title refresh.
	 */
	public void setTitleLocked(boolean titleLocked) {
		this.titleLocked = titleLocked;
	}

	public void setResourceContext(ResourceContext context) {
		resourceContext = context;
	}

	public LinearLayout createBannerLayout()
	{
		LinearLayout layoutRow = new LinearLayout(activity);
		// Wrap-content size with weight 1 splits the row evenly among the banners.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
		layoutParams.weight = 1.0f;
		for (int i = 0; i < bannerIcons.length; i++) {
			LinearLayout itemView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.theme_banner_item, null);
			((RelativeLayout) itemView.findViewById(R.id.banner_content)).setBackgroundResource(bannerBackgrounds[i]);
			((ImageView) itemView.findViewById(R.id.banner_icon)).setImageResource(bannerIcons[i]);
			((TextView) itemView.findViewById(R.id.banner_title)).setText(bannerTitles[i]);
			itemView.setOnClickListener(new BannerClickListener(this, i));
			layoutRow.addView(itemView, layoutParams);
		}
		return layoutRow;
	}

	/**
	 * Example: banner 1 starts ThemeTabActivity with REQUEST_RESOURCE_TYPE set to 256.
	 */
	final void openThemeTab(int index) {
		Intent intent = new Intent();
		intent.setClassName(activity, ThemeTabActivity.class.getName());
		intent.putExtra("REQUEST_RESOURCE_TYPE", bannerResourceTypes[index]);
		activity.startActivity(intent);
	}

	public EditModeBar getEditModeBar() {
		return editModeBar;
	}
}
