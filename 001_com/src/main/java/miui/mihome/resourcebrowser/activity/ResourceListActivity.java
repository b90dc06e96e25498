/*
 * Resource list screen with its own layout and source type 3. Setup passes the intent's query
 * extra to the adapter as keyword, and loading fetches group 0 and then more items.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.mihome2.R;

public class ResourceListActivity extends ResourceListFragment {

  @Override
  protected int resolveSourceType(int position) {
      // Positions 0 and 1 map to source types 1 and 2; other positions use the parent's mapping.
      switch (position) {
          case 0:
              return 1;
          case 1:
              return 2;
          default:
              return super.resolveSourceType(position);
      }
  }

  @Override
  protected void loadData() {
      adapter.loadGroup(0);
      adapter.loadMore(false, 1);
  }

  @Override
  protected int getLayoutId() {
      return R.layout.resource_list;
  }

  @Override
  protected PagedAdapter createAdapter() {
      return new OnlineResourceListFragment(this, resourceContext);
  }

  @Override
  protected int getSourceType() {
      return 3;
  }

  @Override
  protected void setupAdapter() {
      super.setupAdapter();
      String query = mActivity.getIntent().getStringExtra("query");
      ((OnlineResourceListFragment)adapter).setKeyword(query);
  }
}
