/*
 * Hosts tabbed fragments in a pager with a title indicator. onCreate wires the indicator to the
 * pager, attaches the adapter, adds one indicator tab per item, then builds the fragment list so
 * that its indices match the tab indices. That order matters because setupFragments loops over the
 * indicator's tab count. Changing tabs deselects the old fragment and selects the new one while
 * keeping currentTab in step. The static block may switch AsyncTask's default executor to the
 * thread pool for the whole process.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.thememanager.view.TabItemView;
import com.android.thememanager.view.TitleIndicator;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.ListenerActivity;

public abstract class BaseTabActivity extends ListenerActivity implements android.support.v4.view.Z {
    /**
     * Starts at 0, matching fragment 0 being marked selected in setupFragments.
     */
    protected int currentTab;
    /**
     * Indexed by tab position; setFragmentActive and setupFragments fail on an empty list because
     * they index into it.
     */
    protected List fragments;
    protected ResourcePagerAdapter pagerAdapter;
    protected TitleIndicator tabIndicator;
    protected List tabItems;
    protected ViewPager viewPager;

    protected abstract VisibilityAwareFragment createFragment(int i);

    protected abstract List getTabItems();

    static {
        if (DeviceFeatures.useParallelAsyncTasks()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public BaseTabActivity() {
        this.tabItems = new ArrayList();
        this.fragments = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_main);
        // setupFragments passes this same numeric id when adding new fragments.
        this.viewPager = (ViewPager) findViewById(16908307);
        this.tabIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        this.tabIndicator.setViewPager(this.viewPager);
        setupViewPager();
        // Tabs must exist before setupFragments runs, or no fragments are created.
        addTabIndicators();
        setupFragments();
        this.tabIndicator.setCurrentTab(0);
    }

    public void setCurrentIndex(int currentTab) {
        this.currentTab = currentTab;
    }

    // Attaches the pager adapter and registers this activity as page change listener.
    public void setupViewPager() {
        this.pagerAdapter = createPagerAdapter();
        this.viewPager.a(this.pagerAdapter);
        this.viewPager.a(this);
    }

    protected ResourcePagerAdapter createPagerAdapter() {
        return new ResourcePagerAdapter(this);
    }

    public void addTabIndicators() {
        for (TabItemView tabItem : (List<TabItemView>) getTabItems()) {
            this.tabIndicator.addTab(tabItem);
        }
    }

    // Reuses fragments already known by tag, otherwise adds new hidden ones.
    public void setupFragments() {
        android.support.v4.app.N fm = yk();
        android.support.v4.app.R transaction = fm.Fh();
        this.fragments.clear();
        for (int i = 0; i < this.tabIndicator.getTabCount(); i++) {
            // Tags are positional, for example tab 2 gets "tag-2", so reordering tabs would pair a
            // reused fragment with a different tab.
            String tag = "tag-" + i;
            Fragment fragment = fm.eW(tag);
            if (fragment == null) {
                fragment = createFragment(i);
                transaction.a(16908307, fragment, tag);
                transaction.b(fragment);
            }
            this.fragments.add((VisibilityAwareFragment) fragment);
        }
        // Pending work is applied at once, so the list is complete before fragment 0 is marked
        // selected; get(0) throws when there are no tabs.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        ((VisibilityAwareFragment) this.fragments.get(0)).setSelected(true);
    }

    private void switchTab(int tabIndex, boolean smooth) {
        // Selecting the current tab again does nothing, so no fragment is notified twice.
        if (tabIndex != this.currentTab) {
            setFragmentActive(this.currentTab, false);
            this.currentTab = tabIndex;
            // Only callers that pass smooth move the pager; az passes false because it is called
            // with a position the pager already shows.
            if (smooth) {
                this.viewPager.i(tabIndex, true);
            }
            // Rebuilds the options menu for the newly active tab.
            invalidateOptionsMenu();
            setFragmentActive(this.currentTab, true);
        }
    }

    public void setFragmentActive(int index, boolean active) {
        VisibilityAwareFragment fragment = (VisibilityAwareFragment) this.fragments.get(index);
        fragment.setSelected(active);
        // onVisible fires both when a fragment is activated and when it is deactivated, so the
        // fragment must check isSelected to tell which.
        fragment.onVisible();
    }

    public void removeFragments() {
        android.support.v4.app.N fm = yk();
        android.support.v4.app.R transaction = fm.Fh();
        for (int i = 0; i < this.fragments.size(); i++) {
            transaction.a((VisibilityAwareFragment) this.fragments.get(i));
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        // Clearing the list leaves setFragmentActive unusable until setupFragments runs again.
        this.fragments.clear();
    }

    // Moves the tab indicator along with the pager scroll position.
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Example: width 720, wG() 20, position 2, offset 100 pixels gives (720 + 20) * 2 + 100 =
        // 1580.
        this.tabIndicator.onScrolled((this.viewPager.getWidth() + this.viewPager.wG()) * position + positionOffsetPixels);
    }

    @Override
    public void az(int position) {
        switchTab(position, false);
        this.tabIndicator.setCurrentTab(position);
    }

    @Override
    public void ay(int state) {
    }
}
