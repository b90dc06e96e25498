/*
 * Hosts list fragments as swipeable tabs: a ViewPager fills the screen, the action bar shows the
 * tabs a subclass supplies, and one ResourceListFragment per tab is created or recovered by tag.
 * Tab clicks and page swipes both go through selectTab, which keeps the action bar, pager,
 * selected flags and options menu in step. Each fragment adds its own menu items; the activity
 * records their ids per tab, hides other tabs' items and routes item clicks to the fragments that
 * own them.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.miui.home.util.DeviceFeatures;
import miui.mihome.app.LifecycleDispatchActivity;

public abstract class ResourceTabActivity extends LifecycleDispatchActivity
        implements ViewPager.OnPageChangeListener, ActionBar.TabListener {
    protected ViewPager viewPager;
    protected ResourcePagerAdapter pagerAdapter;
    protected ActionBar actionBar;

    /**
     * Index of the current tab; starts at 0, matching the fragment marked selected in
     * setupTabFragments.
     */
    protected int selectedTab;
    /**
     * One ResourceListFragment per action bar tab, in tab order.
     */
    protected List tabFragments = new ArrayList();
    /**
     * Parallel to tabFragments: entry i is the list of Integer menu item ids that fragment i
     * created.
     */
    protected List tabMenuItemIds = new ArrayList();

    static {
        // Runs once when the class loads; on devices DeviceFeatures flags, later AsyncTask.execute
        // calls in the process use the thread pool executor.
        if (DeviceFeatures.shouldUseThreadPoolExecutor()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        viewPager = new ViewPager(this);
        // setupTabFragments passes this same id 1 to transaction.add, so the two values must stay
        // equal.
        viewPager.setId(1);
        setContentView(viewPager);

        // Order matters: setupTabFragments counts the action bar's tabs, so setupActionBar must
        // run before it.
        setupViewPager();
        setupActionBar();
        setupTabFragments();
    }

    private void setupViewPager() {
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    protected ResourcePagerAdapter createPagerAdapter() {
        return new ResourcePagerAdapter(this);
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        // Mode 2 is ActionBar.NAVIGATION_MODE_TABS.
        actionBar.setNavigationMode(2);

        List actions = this.getTabActionItems();
        // Each tab gets this activity as listener, so a tab click reaches onTabSelected.
        for (ActionBar.Tab action : (List<ActionBar.Tab>) actions) {
            action.setTabListener(this);
            actionBar.addTab(action);
        }
    }

    /**
     * Looks fragments up by tag "tag-i" first, so instances the fragment manager restored are
     * reused rather than added twice.
     */
    private void setupTabFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        tabFragments.clear();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            String tagName = "tag-" + i;
            Fragment currentFragment = fragmentManager.findFragmentByTag(tagName);

            if (currentFragment == null) {
                currentFragment = createTabFragment(i);
                // A new fragment is added under the pager's id 1 and detached at once, so it is
                // registered under its tag without showing a view yet.
                transaction.add(1, currentFragment, tagName);
                transaction.detach(currentFragment);
            }
            // Both created and restored fragments must be ResourceListFragment, or this cast
            // throws.
            tabFragments.add((ResourceListFragment) currentFragment);
        }

        // commitAllowingStateLoss lets the commit go through even after state was saved, and
        // executePendingTransactions applies it now so the fragments are in the manager before the
        // method returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        ((ResourceListFragment) tabFragments.get(0)).setSelected(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        // Cleared first so that, when the menu is rebuilt, entry i again matches fragment i.
        tabMenuItemIds.clear();
        for (ResourceListFragment fragment : (List<ResourceListFragment>) tabFragments) {
            List itemIds = fragment.createMenuItems(optionsMenu);
            tabMenuItemIds.add(itemIds);
        }
        return super.onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu optionsMenu) {
        // Every fragment learns whether its tab is the selected one. Item ids of non-selected tabs
        // are hidden, except those the selected tab also owns.
        for (int i = 0; i < tabFragments.size(); ++i) {
            ResourceListFragment fragment = (ResourceListFragment) tabFragments.get(i);
            boolean visible = (selectedTab == i);

            fragment.setMenuVisibility(visible);
            if (!visible) {
                List itemIds = (List) tabMenuItemIds.get(i);
                for (Integer itemId : (List<Integer>) itemIds) {
                    // Example: if tab 0 owns ids [1, 2] and the selected tab 1 owns [2, 3], id 1
                    // is hidden and id 2 stays visible.
                    if (!((List) tabMenuItemIds.get(selectedTab)).contains(itemId)) {
                        optionsMenu.findItem(itemId).setVisible(false);
                    }
                }
            }
        }
        return super.onPrepareOptionsMenu(optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            // Every tab whose id list holds the item gets it, so a shared id reaches several
            // fragments; their results are ignored and super decides the return value.
            for (int i = 0; i < tabMenuItemIds.size(); ++i) {
                List itemIds = (List) tabMenuItemIds.get(i);
                if (itemIds.contains(item.getItemId())) {
                    ResourceListFragment fragment = (ResourceListFragment) tabFragments.get(i);
                    fragment.onOptionsItemSelected(item);
                }
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Does nothing when the tab is already current. Since selectedTab is set before
     * setSelectedNavigationItem and setCurrentItem, any callback those calls raise re-enters here
     * with the same index and stops, so tab and page stay in step without looping.
     */
    private void selectTab(int tabIndex, boolean forceSelect) {
        if (tabIndex != selectedTab) {
            updateTabState(selectedTab, false);
            selectedTab = tabIndex;

            actionBar.setSelectedNavigationItem(tabIndex);
            // Only tab clicks pass true; a page swipe has already moved the pager.
            if (forceSelect) {
                viewPager.setCurrentItem(tabIndex, true);
            }
            // Rebuilding the menu runs onPrepareOptionsMenu, which hides the previous tab's items.
            invalidateOptionsMenu();
            updateTabState(selectedTab, true);
        }
    }

    private void updateTabState(int tabIndex, boolean visible) {
        ResourceListFragment fragment = (ResourceListFragment) tabFragments.get(tabIndex);
        fragment.setSelected(visible);
        // onVisible is called both when a tab is hidden and when it is shown.
        fragment.onVisible();
    }

    /**
     * Unselect work is done in selectTab, and reselecting the current tab needs none.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        selectTab(tab.getPosition(), true);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onPageScrollStateChanged(int tabIndex) {
    }

    /**
     * Scroll progress is not used; only the final page selection matters.
     */
    @Override
    public void onPageScrolled(int tabPosition, float offset, int offsetY) {
    }

    @Override
    public void onPageSelected(int tabIndex) {
        selectTab(tabIndex, false);
    }

    /**
     * Called for each tab index that has no fragment under its tag yet.
     */
    protected abstract ResourceListFragment createTabFragment(int fragmentIndex);
    /**
     * Supplies the ActionBar.Tab objects in order; their count fixes how many fragments are set
     * up.
     */
    protected abstract List getTabActionItems();
}
