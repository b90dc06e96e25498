/*
 * Base activity that shows one ResourceBaseFragment per action-bar tab inside a ViewPager and
 * keeps the selected tab, the active fragment and the options menu in step. onCreate builds the
 * pager, then the tabs, then the fragments. That order is required because fragment setup counts
 * the action bar's tabs. Both c, given a tab, and bZ, given a position, funnel into selectTab.
 * Menu item ids are recorded per tab when the menu is created, so option clicks reach the
 * fragments that own them and items of inactive tabs are hidden at prepare time.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.Z;

import java.util.ArrayList;
import java.util.List;

import com.miui.home.util.DeviceConfig;
import miui.mihome.app.ActivityLifecycleDispatcher;

public abstract class TabbedResourceActivity extends ActivityLifecycleDispatcher
    implements Z, com.actionbarsherlock.b.j {

  /**
   * Index of the selected tab; it starts at 0, matching the fragment marked selected in
   * setupTabFragments.
   */
  protected int currentTab;
  protected List<ResourceBaseFragment> tabFragments;
  protected ResourcePagerAdapter tabAdapter;
  /**
   * Entry i holds the menu item ids created by tabFragments entry i, so both lists must keep the
   * same length and order.
   */
  protected List<List<Integer>> tabMenuItems;
  protected ViewPager viewPager;
  protected com.actionbarsherlock.b.f actionBar;

  static {
    // This changes the default executor for every AsyncTask in the process that is started without
    // an explicit executor.
    if (DeviceConfig.shouldUseThreadPool()) {
      AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  public TabbedResourceActivity() {
      this.tabFragments = new ArrayList();
      this.tabMenuItems = new ArrayList();
  }

  private void selectTab(int index, boolean animate) {
      // Reselecting the current tab does nothing. The old fragment is deactivated before
      // currentTab changes, and the new one is activated after the menu is invalidated.
      if (index != this.currentTab) {
          setTabActive(this.currentTab, false);
          this.currentTab = index;
          this.actionBar.setSelectedNavigationItem(index);
          // Only the path from c moves the pager itself; bZ passes false.
          if (animate) {
              this.viewPager.f(index, true);
          }
          invalidateOptionsMenu();
          setTabActive(this.currentTab, true);
      }
  }

  private void setTabActive(int tabIndex, boolean active) {
      ResourceBaseFragment fragment = this.tabFragments.get(tabIndex);
      fragment.setTabSelected(active);
      fragment.onTabStateChanged();
  }

  private void setupViewPager() {
      this.tabAdapter = createTabAdapter();
      this.viewPager.a(this.tabAdapter);
      this.viewPager.a(this);
  }

  private void setupActionBar() {
      this.actionBar = gq();
      // 2 selects tab navigation.
      this.actionBar.setNavigationMode(2);

      java.util.Iterator localIterator = getTabs().iterator();

      while (localIterator.hasNext()) {
          com.actionbarsherlock.b.a localTab = (com.actionbarsherlock.b.a)localIterator.next();
          localTab.a(this);
          this.actionBar.b(localTab);
      }
  }

  private void setupTabFragments() {
      android.support.v4.app.z fragmentManager = qQ();
      android.support.v4.app.D transaction = fragmentManager.tE();
      this.tabFragments.clear();
      for (int i = 0; i < this.actionBar.getTabCount(); i = i + 1 ) {
          // A stable per-index tag lets a fragment the manager already holds be reused instead of
          // a second one being created.
          String tag = "tag-" + i;
          Fragment existingFragment = fragmentManager.dk(tag);
          ResourceBaseFragment fragment;
          if (existingFragment == null) {
              fragment = this.createTabFragment(i);
              transaction.a(1, fragment, tag);
              transaction.a(fragment);
          } else {
              fragment = (ResourceBaseFragment) existingFragment;
          }
          // Entries are added in tab order, so tabFragments index i is tab i.
          this.tabFragments.add(fragment);
      }

      transaction.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      // Only tab 0 is marked here, because currentTab starts at 0; an activity with no tabs would
      // throw.
      this.tabFragments.get(0).setTabSelected(true);
  }

  protected abstract ResourceBaseFragment createTabFragment(int tabIndex);

  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void a(com.actionbarsherlock.b.a localTab, android.support.v4.app.D transaction) {
  }

  @Override
  public boolean a(com.actionbarsherlock.a.c menu) {
      // This list is rebuilt in tabFragments order each time the menu is created, so stale ids
      // from an earlier menu never linger.
      this.tabMenuItems.clear();
      java.util.Iterator localIterator = this.tabFragments.iterator();

      while (localIterator.hasNext()) {
          ResourceBaseFragment fragment = (ResourceBaseFragment)localIterator.next();
          List<Integer> itemIds = fragment.createMenuItems(menu);
          this.tabMenuItems.add(itemIds);
      }

      return super.a(menu);
  }

  @Override
  public boolean a(com.actionbarsherlock.a.k menuitem) {
      // An id owned by several tabs is handed to every owning fragment before the superclass sees
      // it.
      for (int i = 0; i < this.tabMenuItems.size(); i ++) {
          if (this.tabMenuItems.get(i).contains(menuitem.getItemId())) {
              ((ResourceBaseFragment)this.tabFragments.get(i)).handleOptionsItem(menuitem);
          }
      }

      return super.a(menuitem);
  }

  @Override
  public void b(com.actionbarsherlock.b.a localTab, android.support.v4.app.D transaction) {
  }

  @Override
  public void bY(int arg0) {

  }

  @Override
  public void bZ(int position) {
      selectTab(position, false);
  }

  @Override
  public void c(com.actionbarsherlock.b.a tab, android.support.v4.app.D transaction) {
      selectTab(tab.getPosition(), true);
  }

  @Override
  public boolean c(com.actionbarsherlock.a.c menu) {
      for (int i = 0; i < this.tabFragments.size(); i = i + 1) {
          ResourceBaseFragment fragment = (ResourceBaseFragment)this.tabFragments.get(i);
          boolean isActiveTab = this.currentTab == i;
          fragment.prepareMenuItems(menu, isActiveTab);

          // For inactive tabs, L(false) runs after the fragment prepared its items, so this call
          // has the last word, except for items the active tab also owns.
          if (!isActiveTab) {
              List<Integer> itemIds = this.tabMenuItems.get(i);
              java.util.Iterator itemsIdIterator = itemIds.iterator();
              while (itemsIdIterator.hasNext()) {
                  Integer itemId = (Integer) itemsIdIterator.next();
                  if (!this.tabMenuItems.get(this.currentTab).contains(itemId)) {
                      menu.k(itemId.intValue()).L(false);
                  }
              }
          }
      }
      return super.c(menu);
  }

  protected abstract List<com.actionbarsherlock.b.a> getTabs();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.viewPager = new ViewPager(this);
      this.viewPager.setId(1);
      this.setContentView(viewPager);
      // setupTabFragments reads the tab count, so setupActionBar must run before it.
      this.setupViewPager();
      this.setupActionBar();
      this.setupTabFragments();
  }

  protected ResourcePagerAdapter createTabAdapter() {
      return new ResourcePagerAdapter(this);
  }
}
