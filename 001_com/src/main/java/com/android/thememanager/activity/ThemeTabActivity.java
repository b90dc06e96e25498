/*
 * Hosts the theme manager's tabbed browser, where the resource type read from the launch context
 * decides which tabs, top bar items, title and bottom bar highlight appear. Online mode always
 * shows three tabs (selected, ranking, search); local mode shows one tab per wallpaper or ringtone
 * entry, or a single tab otherwise. Switching type goes through setResourceType, which installs a
 * fresh resource context and then tears down and rebuilds the indicator, pager and fragments in a
 * fixed order. Several static arrays are index-parallel, so position i in a title, id or key array
 * names the same tab. The bottom bar slides out when resources load and back when they clear, with
 * two flags suppressing repeat animations.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.importer.ThemeControllerFactory;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeModuleTitles;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.view.TitleListItem;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity;
import miui.mihome.resourcebrowser.activity.ResourceCallback;
import miui.mihome.resourcebrowser.activity.SearchResourceFragment;
import miui.mihome.resourcebrowser.activity.SelectableFragment;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ThemeTabActivity extends ResourceBrowserActivity implements ResourceTabHost, ResourceCallback {
    
    /**
     * Parallel to wallpaperTabIds and wallpaperKeys: entry i of each names the same local
     * wallpaper tab.
     */
    private static final int[] wallpaperTitles = new int[] {
        R.string.theme_component_title_wallpaper,
        R.string.theme_component_title_lockwallpaper
    };
    
    /**
     * Parallel to ringtoneTabIds and ringtoneKeys, three tabs in the same order.
     */
    private static final int[] ringtoneTitles = new int[] {
        R.string.theme_component_title_ringtone,
        R.string.theme_component_title_notification,
        R.string.theme_component_title_alarm
    };
    
    /**
     * Bottom bar sections in order theme, wallpaper, ringtone; that position is the index into
     * normalTabIcons and pressedTabIcons and the index given to ThemeTabSelectListener.
     */
    private static final int[] bottomBarTitles = new int[] {
        R.string.theme_for_bottom_bar,
        R.string.wallpaper_for_bottom_bar,
        R.string.ringtone_for_bottom_bar
    };
    
    /**
     * Resource type per wallpaper tab; a type's position here is its tab index in getTabIndex,
     * selectTabResource and updateTopBarBackground.
     */
    private static final long[] wallpaperTabIds = new long[] {
        2L,
        4L
    };
    
    /**
     * Resource type per ringtone tab, used the same way: 256 is tab 0, 512 tab 1, 1024 tab 2.
     */
    private static final long[] ringtoneTabIds = new long[] {
        256L,
        512L,
        1024L
    };
    
    /**
     * Holds -1 and the first entries of wallpaperTabIds and ringtoneTabIds, one per bottom bar
     * section in bottomBarTitles order.
     */
    static final long[] specialTypeIds = new long[] {
        -1L,
        2L,
        256L
    };
    
    /**
     * A single key, because an all-themes local list has one tab and createTabFragment can then
     * only ask for index 0.
     */
    private static String[] themeKeys = new String[] {
        "theme"
    };
    private static String[] wallpaperKeys = new String[] {
        "wallpaper",
        "lockscreen"
    };
    private static String[] ringtoneKeys = new String[] {
        "ringtone",
        "notification",
        "alarm"
    };
    
    /**
     * Indexed by bottom bar position; updateTabIcon swaps between this and pressedTabIcons.
     */
    private static int[] normalTabIcons = new int[] {
        R.drawable.theme_tab_normal,
        R.drawable.wallpaper_tab_normal,
        R.drawable.ringtone_tab_normal
    };
    
    private static int[] pressedTabIcons = new int[] {
        R.drawable.theme_tab_pressed,
        R.drawable.wallpaper_tab_pressed,
        R.drawable.ringtone_tab_pressed
    };
    
    /**
     * Set by resolveContext (-1 when the context carries no type) and by setResourceType; the flag
     * checks throughout read it.
     */
    long resourceType;
    
    private ViewGroup contentViewContainer;
    private ViewGroup topBarContainer;
    private ViewGroup bottomBarContainer;
    private ViewGroup topContainerParent;
    
    Button resourceSwitcherButton;
    private TextView titleView;
    
    ThemeTabListener tabListener;
    /**
     * Lets onResume refresh the bottom bar icons only the first time, after initViews has built
     * them.
     */
    private boolean firstResume = true;
    /**
     * Chooses between the three fixed online tabs and the per-type local tabs in getTabItems,
     * createTabFragment, setResourceType, updateTitle and updateTabVisibility.
     */
    boolean localMode = false;
    
    /**
     * Both start false so the first load or clear event always animates; each event sets one flag
     * and clears the other.
     */
    private boolean bottomBarHidden = false;
    private boolean bottomBarShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses resourceType as resolveContext stored it from the request context.
        ThemePaths.initPaths(this, resourceType);
        if (resourceType == -1L) {
        }
        
        initViews();

        // The Handler is bound to the creating thread, so the options menu refresh runs there
        // about 800 ms after creation.
        new Handler().postDelayed(new OptionsMenuRefresher(this), 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            updateBottomBarIcons(resourceType);
        }
    }

    @Override
    protected List getTabItems() {
        List tabItems = new ArrayList();
        // Online mode always yields three titles, matching createTabFragment cases 0 to 2.
        if (!localMode) {
            tabItems.add(new TitleListItem(getString(R.string.resource_selected)));
            
            String titlename;
            // The second title depends on the type: for example type 512 gives the ranking title,
            // type -1 the free ranking title.
            if (isRankingEnabled()) {
                titlename = getString(R.string.resource_ranking);
            } else {
                titlename = getString(R.string.resource_ranking_free);
            }
            tabItems.add(new TitleListItem(titlename));
            
            tabItems.add(new TitleListItem(getString(R.string.search_for_resource)));
        } else {
            // Local tab count follows the type: two wallpaper tabs, three ringtone tabs, otherwise
            // one untitled tab.
            if (ThemeModuleTitles.isWallpaperFlag(resourceType)) {
                for (int i=0; i<wallpaperTitles.length; ++i) {
                    tabItems.add(new TitleListItem(getString(wallpaperTitles[i])));
                }
            } else if (ThemeModuleTitles.isRingtoneFlag(resourceType)) {
                for (int i=0; i<ringtoneTitles.length; ++i) {
                    tabItems.add(new TitleListItem(getString(ringtoneTitles[i])));
                }
            } else {
                tabItems.add(new TitleListItem(null));
            }
        }
        return tabItems;
    }

    // ---------- helper ----------
    
    private boolean isRankingEnabled() {
        // 0x706 is the OR of the five ids in wallpaperTabIds and ringtoneTabIds
        // (2|4|256|512|1024), so any of those bits enables ranking. -1 is excluded first because
        // its all-one bits would always match. Example: 512 & 0x706 = 512, so ranking is enabled.
        return resourceType != -1L && (resourceType & 0x706) != 0;
    }
    
    @Override
    protected SelectableFragment createTabFragment(int index) {
        SelectableFragment fragment = null;
        String key = null;
        if (!localMode) {
            // An index beyond 2 matches no case and returns null.
            switch (index) {
                case 0: fragment = new ThemeOnlineListActivity(); break;
                case 1: fragment = new ThemeResourceActivity(); break;
                case 2: fragment = new SearchResourceFragment(); break;
            }
        } else {
            // getTabItems builds one tab per title entry, so for wallpaper and ringtone types the
            // index stays within these key arrays; a type with none of the three flags leaves key
            // null in the arguments.
            if (ThemeModuleTitles.isAllFlag(resourceType)) {
                key = themeKeys[index];
            } else if (ThemeModuleTitles.isWallpaperFlag(resourceType)) {
                key = wallpaperKeys[index];
            } else if (ThemeModuleTitles.isRingtoneFlag(resourceType)) {
                key = ringtoneKeys[index];
            }
            // Every local tab uses the same fragment class; only the resource_context_key argument
            // tells them apart.
            fragment = new LocalResourceFragment();
            Bundle arg = new Bundle();
            arg.putString("resource_context_key", key);
            fragment.setArguments(arg);
        }
        return fragment;
    }

    @Override
    protected ResourceContext resolveContext(ResourceContext requestContext) {
        requestContext = ThemeResourceConfigurator.configureFromIntent(requestContext, getIntent(), this);
        // A context without this extra yields -1, the all-themes value that isRankingEnabled and
        // selectTabResource also treat as the default.
        resourceType = (Long)requestContext.getExtraMeta(
                "EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        return super.resolveContext(requestContext);
    }

    @Override
    protected ResourceControllerManager createController(ResourceContext resourceContext) {
        return new ThemeControllerFactory(resourceContext);
    }
    
    // ---------- init ----------

    private void initViews() {
        topBarContainer = (LinearLayout) findViewById(R.id.top_bar_container);
        bottomBarContainer = (LinearLayout) findViewById(R.id.bottom_bar_container);
        contentViewContainer = (RelativeLayout) findViewById(R.id.content_view_container);
        topContainerParent = (RelativeLayout) findViewById(R.id.top_container_parent);
        resourceSwitcherButton = (Button) findViewById(R.id.resource_switcher_btn);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        
        resourceSwitcherButton.setOnClickListener(new ThemeTabToggleListener(this));
        // Top bar items must exist before updateTopBarBackground, which styles only children
        // already present; bottom bar icons get their highlight later, in the first onResume.
        addTopBarViews(resourceType);
        addBottomBarViews();
        updateTitle();
        updateTopBarBackground(resourceType);
    }

    // ---------- top bar ----------
    
    private List createTopBarItems(long resType) {
        // Returns null for all-themes and for any type outside the wallpaper and ringtone groups,
        // which leaves the top bar empty.
        List views = null;
        if (ThemeModuleTitles.isAllFlag(resType)) {
            
        } else if (ThemeModuleTitles.isWallpaperFlag(resType)) {
            views = new ArrayList();
            for (int i=0; i<wallpaperTitles.length; ++i) {
                ViewGroup view = (FrameLayout) getLayoutInflater().inflate(
                        R.layout.top_bar_item, null);
                TextView textView = (TextView) view.findViewById(R.id.item_title);
                textView.setText(wallpaperTitles[i]);
                // Each item carries its position i; wallpaper items use ThemeTabPageClickListener,
                // while ringtone items below use ThemeTabClickListener.
                view.setOnClickListener(new ThemeTabPageClickListener(this, i));
                views.add(view);
            }
        } else if (ThemeModuleTitles.isRingtoneFlag(resType)) {
            views = new ArrayList();
            for (int i=0; i<ringtoneTitles.length; ++i) {
                ViewGroup view = (FrameLayout) getLayoutInflater().inflate(
                        R.layout.top_bar_item, null);
                TextView textView = (TextView) view.findViewById(R.id.item_title);
                textView.setText(ringtoneTitles[i]);
                view.setOnClickListener(new ThemeTabClickListener(this, i));
                views.add(view);
            }
        }
        return views;
    }

    private void addTopBarViews(long resType) {
        // -2 is WRAP_CONTENT for width and height, and gravity 16 is Gravity.CENTER_VERTICAL, so
        // items keep their natural size and centre vertically in the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -2, -2);
        params.gravity = 16;
        List views = createTopBarItems(resType);
        if (views != null) {
            for (int i=0; i<views.size(); ++i) {
                topBarContainer.addView((View)views.get(i), params);
            }
        }
    }
    
    // ---------- bottom bar ----------
    
    private void addBottomBarViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -2, -2);
        // Each item gets weight 1, so the items split the bar's leftover width equally.
        params.weight = 1.0F;
        List views = createBottomBarItems();
        if (views != null) {
            for (int i=0; i<views.size(); ++i) {
                bottomBarContainer.addView((View)views.get(i), params);
            }
        }
    }
    
    private List createBottomBarItems() {
        List views = new ArrayList();
        // A child's position in the container equals i here, which updateBottomBarIcons relies on
        // to pick the matching icon.
        for (int i=0; i<bottomBarTitles.length; ++i) {
            FrameLayout view = (FrameLayout) getLayoutInflater().inflate(
                    R.layout.bottom_bar_item, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.item_icon);
            // Every item starts with the normal icon; the pressed one is applied by
            // updateBottomBarIcons on the first resume.
            iconView.setImageResource(normalTabIcons[i]);
            TextView titleView = (TextView) view.findViewById(R.id.item_title);
            titleView.setText(bottomBarTitles[i]);
            view.setOnClickListener(new ThemeTabSelectListener(this, i));
            views.add(view);
        }
        return views;
    }
    
    /**
     * With addTopBar false the current top bar items stay, as when selectTabResource switches tabs
     * within a group; with true they are removed here and rebuilt at the end for the new type.
     */
    final void reloadTabs(long resType, boolean addTopBar) {
        if (addTopBar) {
            topBarContainer.removeAllViews();
        }
        // Everything from the previous type is discarded first, so the rebuild below starts from
        // empty containers.
        tabIndicator.removeAllViews();
        tabIndicator.clearTabs();
        viewPager.removeAllViews();
        clearTabFragments();
        addIndicatorTabs();
        this.updateTabVisibility(resType);
        initTabFragments();
        // The pager gets its adapter once the new fragments exist, so it attaches them at once.
        setupViewPager();
        // Online reloads always land on the first tab, and the indicator is moved to match.
        setTabSelected(0, true);
        currentTab = 0;
        tabIndicator.setIndicatorPosition(currentTab);
        tabIndicator.setCurrentTab(currentTab);
        if (addTopBar) {
            addTopBarViews(resType);
        }
        updateTitle();
    }

    /**
     * Configures the fresh context for the type, then fills it through ResourceHelper with an
     * empty Intent, so no extras from the launch intent reach it here.
     */
    private ResourceContext prepareResourceContext(ResourceContext resourceContext, long resType) {
        ThemeResourceConfigurator.configureForResourceType(resourceContext, resType, getApplicationContext());
        ResourceHelper.buildResourceContext(resourceContext, new Intent(), getApplicationContext());
        return resourceContext;
    }

    /**
     * resourceType is assigned before the reload because getTabItems, createTabFragment and
     * updateTitle read the field, and the new context is installed through updateContext before
     * any fragment is created.
     */
    final void setResourceType(long resType, boolean addTopBar) {
        resourceType = resType;

        // make resource context
        resourceContext = prepareResourceContext(new ResourceContext(), resourceType);
        updateContext(resourceContext);
        
        // add indicators, fragments, etc.
        if (this.localMode) {
            // In local mode addTopBar is not consulted, because reloadLocalTabs always empties the
            // top bar.
            this.reloadLocalTabs(resourceType);
        } else {
            this.reloadTabs(resourceType, addTopBar);
        }
    }
    
    /**
     * Example: in a wallpaper group index 1 gives type 4; for all-themes or any other type the
     * result is -1. The index must lie within the group's id array, and passing false keeps the
     * top bar.
     */
    final void selectTabResource(int index) {
        long tabResourceType = -1L;
        if (!ThemeModuleTitles.isAllFlag(resourceType)) {
            if (ThemeModuleTitles.isWallpaperFlag(resourceType)) {
                tabResourceType = wallpaperTabIds[index];
            } else if (ThemeModuleTitles.isRingtoneFlag(resourceType)) {
                tabResourceType = ringtoneTabIds[index];
            }
        }
        setResourceType(tabResourceType, false);
    }
    
    /**
     * Unlike reloadTabs, this empties the top bar unconditionally and never rebuilds it.
     */
    final void reloadLocalTabs(long resType) {
        topBarContainer.removeAllViews();
        tabIndicator.removeAllViews();
        tabIndicator.clearTabs();
        viewPager.removeAllViews();
        clearTabFragments();
        addIndicatorTabs();

        this.updateTabVisibility(resType);
        initTabFragments();
        setupViewPager();
        
        // A type absent from the id arrays falls back to tab 0. The pager moves to the tab first,
        // so that its fragment is attached before it is told that it shows.
        currentTab = getTabIndex(resType);
        viewPager.setCurrentItem(currentTab, false);
        setTabSelected(currentTab, true);
        tabIndicator.setIndicatorPosition(currentTab);
        tabIndicator.setCurrentTab(currentTab);
        updateTitle();
    }

    /**
     * Clearing first means that a type matching no branch ends with empty text and a hidden title.
     */
    private void updateTitle() {
        titleView.setText(null);
        if (this.localMode) {
            if (ThemeModuleTitles.isAllFlag(resourceType)) {
                titleView.setText(R.string.theme_for_local);
            } else if (ThemeModuleTitles.isWallpaperFlag(resourceType)) {
                titleView.setText(R.string.wallpaper_for_local);
            } else if (ThemeModuleTitles.isRingtoneFlag(resourceType)) {
                titleView.setText(R.string.ringtone_for_local);
            } else if (ThemeModuleTitles.isClockFlag(resourceType)) {
                titleView.setText(R.string.clock_for_local);
            } else if (ThemeModuleTitles.isPhotoFrameFlag(resourceType)) {
                titleView.setText(R.string.photoframe_for_local);
            }
        } else {
            // Online mode has no wallpaper or ringtone title, so those types hide the title.
            if (ThemeModuleTitles.isAllFlag(resourceType)) {
                titleView.setText(R.string.theme_for_online);
            } else if (ThemeModuleTitles.isClockFlag(resourceType)) {
                titleView.setText(R.string.clock_for_online);
            } else if (ThemeModuleTitles.isPhotoFrameFlag(resourceType)) {
                titleView.setText(R.string.photoframe_for_online);
            }
        }
        // GONE rather than INVISIBLE, so an empty title takes no space in the bar.
        if (!TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * index is the child position and tabnum the selected section; for example index 1 with tabnum
     * 1 shows the pressed wallpaper icon.
     */
    private void updateTabIcon(ImageView iconView, int index, int tabnum) {
        if (index == tabnum) {
            iconView.setImageResource(pressedTabIcons[index]);
        } else {
            iconView.setImageResource(normalTabIcons[index]);
        }
    }
    
    /**
     * Maps the type to a section (all-themes 0, wallpaper 1, ringtone 2), highlights that child
     * and restores the others. A type in none of these groups skips every child, so the icons stay
     * as they were.
     */
    final void updateBottomBarIcons(long resType) {
        for (int i=0; i<bottomBarContainer.getChildCount(); ++i) {
            View child = bottomBarContainer.getChildAt(i);
            ImageView iconView = (ImageView) child.findViewById(R.id.item_icon);
            int newres;
            if (ThemeModuleTitles.isAllFlag(resType)) {
                newres = 0;
                updateTabIcon(iconView, i, newres);
            } else {
                if (ThemeModuleTitles.isWallpaperFlag(resType)) {
                    newres = 1;
                } else if (!ThemeModuleTitles.isRingtoneFlag(resType)) {
                    continue;
                } else {
                    newres = 2;
                }
                updateTabIcon(iconView, i, newres);
            }
        }
    }

    /**
     * 1001 and 1002 are codes local to this class for highlighted and plain; any other value
     * leaves the background unchanged.
     */
    private void setTopBarBackground(View view, int type) {
        if (type == 1001) {
            view.setBackgroundResource(R.drawable.top_tab_pressed);
        } else if (type == 1002) {
            view.setBackgroundResource(R.drawable.top_bar_bg);
        }
    }

    /**
     * Highlights the child at the type's position in wallpaperTabIds or ringtoneTabIds (2 and 256
     * at 0, 4 and 512 at 1, 1024 at 2) and gives the rest the plain background; any other type
     * leaves every background unchanged.
     */
    final void updateTopBarBackground(long resType) {
        for (int i=0; i<this.topBarContainer.getChildCount(); ++i) {
            View child = this.topBarContainer.getChildAt(i);
            if (resType == 2L) {
                if (i == 0) {
                    setTopBarBackground(child, 1001);
                } else {
                    setTopBarBackground(child, 1002);
                }
            } else if (resType == 4L) {
                if (i == 1) {
                    setTopBarBackground(child, 1001);
                } else {
                    setTopBarBackground(child, 1002);
                }
            } else if (resType == 256L) {
                if (i == 0) {
                    setTopBarBackground(child, 1001);
                } else {
                    setTopBarBackground(child, 1002);
                }
            } else if (resType == 512L) {
                if (i == 1) {
                    setTopBarBackground(child, 1001);
                } else {
                    setTopBarBackground(child, 1002);
                }
            } else if (resType == 1024L) {
                if (i == 2) {
                    setTopBarBackground(child, 1001);
                } else {
                    setTopBarBackground(child, 1002);
                }
            }
        }
    }

    /**
     * In local mode the indicator shows only for the multi-tab wallpaper and ringtone groups;
     * online mode always shows it for its three tabs.
     */
    private void updateTabVisibility(long resType) {
        if (localMode) {
            if (ThemeModuleTitles.isWallpaperFlag(resType)
                    || ThemeModuleTitles.isRingtoneFlag(resType)) {
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fixes the duration at 400 ms.
     */
    private Animation createTabAnimation(boolean shouldFade,
            boolean shouldShow, int startX, int startY) {
        return createTabAnimationWithDuration(
                shouldFade, shouldShow, startX, startY, 400L);
    }
    
    private Animation createTabAnimationWithDuration(boolean shouldFade,
            boolean shouldShow, int startX, int startY, long msDuration) {
        Animation anim = null;
        // Fading ignores startX and startY: only alpha changes, from 0 to 1 when showing and from
        // 1 to 0 when hiding.
        if (shouldFade) {
            int toVisible, fromInvisible;
            if (shouldShow) {
                fromInvisible = 0;
                toVisible = 1;
            } else {
                fromInvisible = 1;
                toVisible = 0;
            }
            anim = new AlphaAnimation(fromInvisible, toVisible);
        } else {
            // slides from the offset to the origin when showing, the other way when hiding
            int fromX, fromY;
            if (shouldShow) {
                fromX = startX;
                fromY = startY;
            } else {
                fromX = 0;
                fromY = 0;
            }
            // The arguments are from-X delta, to-X delta, from-Y delta and to-Y delta. Example
            // with startY 1200: showing runs from 1200 to 0, hiding from 0 to 1200.
            anim = new TranslateAnimation(fromX, startX - fromX, fromY, startY - fromY);
        }
        anim.setDuration(msDuration);
        return anim;
    }

    private void animateBottomBar() {
        // Callers change visibility first, so 0 (View.VISIBLE) means the bar was just shown and
        // slides in; otherwise it slides out. The offset is the bar's top coordinate, with no
        // horizontal movement.
        boolean shouldShow = bottomBarContainer.getVisibility() == 0;
        Animation anim = createTabAnimation(
                false, shouldShow, 0, bottomBarContainer.getTop());
        bottomBarContainer.startAnimation(anim);
    }
    
    @Override
    public void onResourcesLoaded() {
        // Repeat load events without a clear in between do nothing, so the bar hides and animates
        // once; clearing bottomBarShown lets the next clear animate.
        if (!bottomBarHidden) {
            bottomBarContainer.setVisibility(View.GONE);
            animateBottomBar();
            bottomBarHidden = true;
            bottomBarShown = false;
        }
    }

    @Override
    public void onResourcesCleared() {
        // Mirrors onResourcesLoaded: only the first clear after a load, or after a reset, shows
        // the bar and animates it.
        if (!bottomBarShown) {
            bottomBarContainer.setVisibility(View.VISIBLE);
            animateBottomBar();
            bottomBarShown = true;
            bottomBarHidden = false;
        }
    }
    
    /**
     * Changes visibility without animation and without touching the flags, so a later
     * onResourcesCleared still runs if bottomBarShown is false.
     */
    public void forceShowBottomBar() {
        bottomBarContainer.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns to the initial state, in which the next load or clear event always acts.
     */
    public void resetBottomBarState() {
        bottomBarHidden = false;
        bottomBarShown = false;
    }

    public void toggleTopContainer() {
        // 0 is View.VISIBLE; INVISIBLE counts as hidden and flips to VISIBLE.
        boolean visible = topContainerParent.getVisibility() == 0;
        topContainerParent.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void toggleContentView() {
        // The same flip for the tab indicator, regardless of the visibility updateTabVisibility
        // chose.
        boolean visible = tabIndicator.getVisibility() == 0;
        tabIndicator.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    // ---------- helper ----------
    
    private int getTabIndex(long resType) {
        // Example: 512 sits at index 1 of ringtoneTabIds, so the result is 1; a type missing from
        // the arrays, or in neither group, gives 0.
        int tabIndex = 0;
        int i;
        if (ThemeModuleTitles.isWallpaperFlag(resType)) {
            for (i=0; i<wallpaperTabIds.length; ++i) {
                if (resType == wallpaperTabIds[i]) {
                    tabIndex = i;
                    break;
                }
            }
        } else if (ThemeModuleTitles.isRingtoneFlag(resType)) {
            for (i=0; i<ringtoneTabIds.length; ++i) {
                if (resType == ringtoneTabIds[i]) {
                    tabIndex = i;
                    break;
                }
            }
        }
        return tabIndex;
    }
    
    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setTabListener(ThemeTabListener listener) {
        tabListener = listener;
    }
}
