/*
 * Base activity pairing a ViewPager with a TitleIndicator of tabs, with one SelectableFragment per
 * tab. onCreate must set the layout, the pager adapter and the indicator tabs before
 * initTabFragments, which counts fragments from the indicator's tabs. onPageSelected moves the
 * selected flag from the old tab to the new one and calls onVisible on both. onPageScrolled keeps
 * the indicator's scroll position in step with the pager.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.android.thememanager.view.TitleIndicator;
import com.android.thememanager.view.TitleListItem;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.app.ListenerActivity;
import com.miui.home.config.SdkUtils;

public abstract class TabbedBaseActivity extends ListenerActivity implements ViewPager.OnPageChangeListener {
   /**
    * Indexed like the indicator tabs: entry i is the fragment for tab i.
    */
   protected List tabFragments;
   protected List pendingTabs;
   protected ViewPager viewPager;
   protected TitleIndicator tabIndicator;
   /**
    * Starts at 0, matching the first fragment that initTabFragments marks selected.
    */
   protected int currentTab;
   protected ResourcePagerAdapter pagerAdapter;

   static {
      // Runs once when the class loads and makes the thread pool the default executor for every
      // AsyncTask in the process, so tasks started with execute run concurrently instead of one at
      // a time.
      if (SdkUtils.isHoneycombOrLaterCompat()) {
         AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }

   }

   public TabbedBaseActivity() {
      this.tabFragments = new ArrayList();
      this.pendingTabs = new ArrayList();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.theme_main);
      this.viewPager = (ViewPager)this.findViewById(android.R.id.tabcontent);
      this.tabIndicator = (TitleIndicator)this.findViewById(R.id.pagerindicator);
      this.tabIndicator.setViewPager(this.viewPager);
      this.setupViewPager();
      this.addIndicatorTabs();
      this.initTabFragments();
      // Tabs and fragments must already exist here, since the indicator selects tab 0.
      this.tabIndicator.setCurrentTab(0);
   }

   public void setupViewPager() {
      this.pagerAdapter = this.createPagerAdapter();
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(this);
   }

   protected ResourcePagerAdapter createPagerAdapter() {
      return new ResourcePagerAdapter(this);
   }

   public void addIndicatorTabs() {
      Iterator iterator = this.getTabItems().iterator();

      while(iterator.hasNext()) {
         TitleListItem item = (TitleListItem)iterator.next();
         this.tabIndicator.addTab(item);
      }

   }

   public void initTabFragments() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      this.tabFragments.clear();

      Fragment fragment;
      for(int index = 0; index < this.tabIndicator.getTabCount(); ++index) {
         // Looks for an existing fragment by tag, such as "tag-2", so fragments the
         // FragmentManager restored are reused rather than added twice.
         fragment = fragmentManager.findFragmentByTag("tag-" + index);
         if (fragment == null) {
            fragment = this.createTabFragment(index);
            transaction.add(android.R.id.tabcontent, fragment, "tag-" + index);
            // New fragments are added under their tag and detached in the same transaction, so no
            // view is built for them here.
            transaction.detach(fragment);
         }

         // Every tab fragment must be a SelectableFragment, or this cast throws.
         this.tabFragments.add((SelectableFragment)fragment);
      }

      transaction.commitAllowingStateLoss();
      // Runs the transaction right away, so the fragments are in the manager before the first one
      // is marked selected.
      fragmentManager.executePendingTransactions();
      ((SelectableFragment)this.tabFragments.get(0)).setSelected(true);
   }

   protected abstract SelectableFragment createTabFragment(int index);

   protected abstract List getTabItems();

   /**
    * Does nothing if the tab is already current; otherwise it deselects the old tab before
    * selecting the new one.
    */
   private void selectTab(int tab, boolean scrollPager) {
      if (tab != this.currentTab) {
         this.setTabSelected(this.currentTab, false);
         this.currentTab = tab;
         // False when called from onPageSelected, because the pager has already moved.
         if (scrollPager) {
            this.viewPager.setCurrentItem(this.currentTab, true);
         }

         this.invalidateOptionsMenu();
         this.setTabSelected(this.currentTab, true);
      }

   }

   /**
    * onVisible is called on the tab losing the selection as well as on the one gaining it.
    */
   public void setTabSelected(int tab, boolean selected) {
      SelectableFragment fragment = (SelectableFragment)this.tabFragments.get(tab);
      fragment.setSelected(selected);
      fragment.onVisible();
   }

   /**
    * Removes every tab fragment and empties the list, so setTabSelected would fail until
    * initTabFragments runs again.
    */
   public void clearTabFragments() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();

      for(int index = 0; index < this.tabFragments.size(); ++index) {
         transaction.remove((SelectableFragment)this.tabFragments.get(index));
      }

      transaction.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      this.tabFragments.clear();
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Turns pager position into an absolute pixel offset: a 720-pixel page with margin 0,
      // position 1 and 360 offset pixels gives 360 + 720 * 1 = 1080.
      this.tabIndicator.setScrollPosition((positionOffsetPixels + (this.viewPager.getWidth() + this.viewPager.getPageMargin()) * position));
   }

   @Override
   public void onPageSelected(int position) {
      this.selectTab(position, false);
      this.tabIndicator.setCurrentTab(position);
   }
}
