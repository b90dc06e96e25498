/*
 * Shows a list of recommended apps. With a network connection it loads the list at once. Without
 * one it hides the list container and shows a no-network panel, whose buttons open settings or
 * retry through loadList. Loading shows any list the data manager already holds, then registers a
 * CloudDataListener that swaps in cloud data when it arrives. The adapter field is shared with
 * that listener, redrawn on resume and released on destroy.
 */
package com.android.launcher2.mirecommend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.launcher2.DeviceUtils;
import com.android.launcher2.mirecommend.data.AppInfo;
import com.android.launcher2.mirecommend.data.RecommendCache;
import com.android.launcher2.mirecommend.data.RecommendDataManager;
import com.android.launcher2.mirecommend.view.AppListAdapter;
import com.miui.home.util.NetworkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.core.LibraryManager;

import java.util.Iterator;
import java.util.List;

public class MiRecommendActivity extends Activity {

  ListView listView;
  AppListAdapter adapter;

  private FrameLayout listContainer;
  LinearLayout noNetworkView;

  protected View loadingProgressBar;
  private Button noNetworkSettingButton;
  private Button tryAgainButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Paired with LibraryManager.finish in onDestroy.
    LibraryManager.init();

    setContentView(R.layout.mi_recommend_layout);

    listContainer = (FrameLayout) findViewById(R.id.list_container);
    loadingProgressBar = findViewById(R.id.loadingprogressbar);

    DeviceUtils.isBigDevice();
    if (NetworkUtils.isNetworkAvailable(this)) {
      loadList();
    } else {
      listContainer.setVisibility(View.GONE);
      noNetworkView = (LinearLayout) findViewById(R.id.no_network);
      noNetworkView.setVisibility(View.VISIBLE);
      noNetworkSettingButton = (Button) findViewById(R.id.no_network_setting);
      noNetworkSettingButton.setOnClickListener(new SettingClickListener(this));
      tryAgainButton = (Button) findViewById(R.id.no_network_tryagain);
      tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
    }
  }

  /**
   * Relies on listContainer and loadingProgressBar having been found in onCreate, so it must not
   * run before that.
   */
  final void loadList() {
    listContainer.setVisibility(View.VISIBLE);
    listView = (ListView) findViewById(R.id.list);
    // The data manager is initialised here, before any getInstance call below.
    RecommendDataManager.init(this);

    List items = RecommendDataManager.getInstance().getDisplayList();
    // A null or empty held list counts as no data, so only the spinner shows until
    // CloudDataListener hides it.
    if (items != null && items.size() > 0) {
      Log.i("MiRecommend-Activity", "-----------------------------Activity    show cached data");
      // As in CloudDataListener, pending downloads of cached apps are cancelled and the cache
      // emptied before a list is shown.
      List down = RecommendCache.getInstance().getList();
      if (down != null) {
        Iterator iterator = down.iterator();
        while (iterator.hasNext()) {
          AppInfo appInfo = (AppInfo) iterator.next();
          appInfo.cancelDownload();
        }
        RecommendCache.getInstance().clear();
      }

      adapter = new AppListAdapter(this);
      adapter.setItems(items);
      listView.setAdapter(adapter);
      listView.setRecyclerListener(adapter);
    } else {
      loadingProgressBar.setVisibility(View.VISIBLE);
    }
    // Registered in both branches, so cloud data replaces a held list as well as ending the
    // loading state.
    RecommendDataManager.getInstance().addDataListener(new CloudDataListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  /**
   * Group 1 is shown while debug is on, group 2 while it is off.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if (RecommendDataManager.sDebugEnabled) {
      menu.setGroupVisible(2, false);
      menu.setGroupVisible(1, true);
    } else {
      menu.setGroupVisible(1, false);
      menu.setGroupVisible(2, true);
    }
    return true;
  }

  /**
   * Item 1 saves is_debug as false and item 2 saves it as true in this activity's preferences.
   * Either way the manager's preferences are cleared and the activity closes.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1:
        getPreferences(MODE_PRIVATE).edit().putBoolean("is_debug", false).commit();
        RecommendDataManager.clearPreferences();
        finish();
        return true;
      case 2:
        getPreferences(MODE_PRIVATE).edit().putBoolean("is_debug", true).commit();
        RecommendDataManager.clearPreferences();
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Redraws every row from the adapter's current items each time the activity returns to the
   * foreground.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.release();
    }

    if (RecommendDataManager.getInstance() != null) {
      RecommendDataManager.getInstance().release();
    }

    LibraryManager.finish();
  }
}
