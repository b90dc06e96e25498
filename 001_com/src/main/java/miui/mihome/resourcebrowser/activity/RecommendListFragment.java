/*
 * Lists online resources for either the recommend index or a single recommendation subject, chosen
 * by intent extras read in initAdapters. initAdapters sets the page URL and registers the import
 * handler. setupListView adds recommend and category filter tabs when the intent carries more than
 * one sub-recommend. getHeaderView builds a recommend grid for the index or a description title
 * for a single subject. onFirstLoad starts the adapter loading and one matching async load, and
 * onFilterChanged reloads the list through loadList for the selected recommend item and category.
 */
package miui.mihome.resourcebrowser.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.miui.mihome2.R;

import java.util.List;

import miui.mihome.resourcebrowser.controller.online.OnlineListListener;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;
import miui.mihome.app.resourcebrowser.recommended.RecommendItemData;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.view.RecommendItemViewFactory;
import miui.mihome.resourcebrowser.view.ResourceFilterView;
import miui.mihome.resourcebrowser.view.ResourceGridLayout;

public class RecommendListFragment extends ResourceListFragment implements OnlineListListener {
   /**
    * Static, so it is shared by every instance; onVisible consumes it by clearing it and rerunning
    * onFirstLoad, but only in a fragment that has an adapter and is selected.
    */
   public static boolean needsRefresh = false;
   protected OnlineRequestUrls urlBuilder;
   protected ResourceImportHandler importHandler;
   protected ListParams page;
   /**
    * Set only in recommend-list mode, from the REQUEST_RECOMMEND_ID extra.
    */
   protected String recommendId;
   protected List subRecommends;// 子推荐集合
   protected TextView recommendTitle;// 推荐的描述
   protected boolean isRecommendList;
   /**
    * Copy of the page URL most recently pushed to the adapter by updateListUrl.
    */
   protected RequestUrl listUrl;
   protected boolean hasSubRecommends;
   protected ResourceFilterView categoryFilter;// 分类的过滤器
   protected ResourceFilterView recommendFilter;// 推荐的过滤器
   protected FilterListAdapter categoryAdapter;// 分类的适配器
   protected FilterListAdapter recommendAdapter;// 推荐的适配器
   protected LinearLayout headerLayout;
   protected ResourceGridLayout recommendGrid;//   推荐项目的头部
   protected TextView listTitle;

   //activity创建完成后马上调用
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.resource_list;
   }

   @Override
   protected ResourceGridAdapter createAdapter() {
      return new OnlineResourceAdapter(this, this.resourceContext);
   }

   @Override
   protected int getSourceType() {
      // Fixed source type for this list; SearchResultFragment returns 3 instead.
      return 2;
   }

   @Override
   protected void initAdapters() {
      super.initAdapters();
      this.page = new ListParams();
      this.urlBuilder = new OnlineRequestUrls(this.resourceContext);
      this.isRecommendList = this.mActivity.getIntent().getBooleanExtra("REQUEST_IS_RECOMMEND_LIST", false);
      this.subRecommends = (List)this.mActivity.getIntent().getSerializableExtra("REQUEST_SUB_RECOMMENDS");
      // A single sub-recommend counts as none: with a list of size 1 this is false, so the
      // subject's description is shown instead of filter tabs.
      this.hasSubRecommends = this.subRecommends != null && this.subRecommends.size() > 1;
      if (this.isRecommendList) {
         this.recommendId = this.mActivity.getIntent().getStringExtra("REQUEST_RECOMMEND_ID");
         // Starts with a null category code; onFilterChanged later supplies the selected one
         // through loadList.
         this.page.setListUrl(this.urlBuilder.getSubjectUrl(this.recommendId, (String)null));
      } else {
         this.page.setListUrl(this.urlBuilder.getSubjectIndexUrl((String)null));
      }

      this.importHandler = this.createImportHandler();
      // Registered here and unregistered in onDestroy.
      this.importHandler.register();
   }

   @Override
   public void onDestroy() {
      // importHandler is assigned only in initAdapters, so it is null if the fragment is destroyed
      // before that ran.
      if (this.importHandler != null) {
         this.importHandler.unregister();
      }

      super.onDestroy();
   }

   @Override
   protected void onFirstLoad() {
      // Hands the current page URL to the adapter before any loading is started.
      this.updateListUrl();
      this.setLoadingVisible(false);// 去显示listview
      this.adapter.loadData(0);
      this.adapter.loadMoreAll(false);
      // 非推荐列表且支持推荐时加载推荐头部，推荐列表时加载推荐详情或分类
      if (!this.isRecommendList) {
         if (this.resourceContext.isRecommendSupported()) {
            this.loadRecommendSections();
         }
      } else if (!this.hasSubRecommends) {
         this.loadRecommendDetail(this.recommendId);
      } else if (this.resourceContext.isCategorySupported()) {
         this.loadCategoryList();
      }

   }

   @Override
   protected void onReload() {
      // Reloads only the list data; headers and filters keep what they already show.
      this.adapter.loadData(0);//重新加载
   }

   @Override
   protected void setupListView() {
      super.setupListView();
      // The list starts hidden behind the loading view until onFirstLoad calls
      // setLoadingVisible(false).
      this.setLoadingVisible(true);//设置listview隐藏
      // Filter tabs exist only in this case, so otherwise recommendFilter, recommendAdapter and
      // categoryFilter stay null.
      if (this.isRecommendList && this.hasSubRecommends) {
         View tabLayout = this.getView().findViewById(R.id.tablayout);
         tabLayout.setVisibility(View.VISIBLE);//显示头部区域
         this.recommendFilter = (ResourceFilterView)this.getView().findViewById(R.id.recommendlist);
         this.recommendAdapter = new FilterListAdapter(this.mActivity);
         this.recommendFilter.bindFilter(this.recommendAdapter);
         this.recommendFilter.setAnchorView(tabLayout);
         this.recommendAdapter.addSelectionListener(new RefreshListenerA(this));
         this.recommendFilter.setVisibility(View.VISIBLE);//设置可见
         // Fills the recommend tab straight from the sub-recommend list carried in the intent.
         this.populateSubRecommends(this.subRecommends);
         // When categories are unsupported, categoryFilter stays null, and onFilterChanged then
         // sends a null category code.
         if (this.resourceContext.isCategorySupported()) {
            ((ImageView)this.getView().findViewById(R.id.seperateline)).setVisibility(View.VISIBLE);
            this.categoryFilter = (ResourceFilterView)this.getView().findViewById(R.id.categorylist);
            this.categoryAdapter = new FilterListAdapter(this.mActivity);
            this.categoryFilter.bindFilter(this.categoryAdapter);
            this.categoryFilter.setAnchorView(tabLayout);
            this.categoryAdapter.addSelectionListener(new RefreshListenerB(this));
            this.categoryFilter.setVisibility(View.VISIBLE);
         }
      }

   }

   @Override
   public void onVisible() {
      super.onVisible();
      // All three conditions are needed: the adapter exists only after setup, and only the
      // selected tab reloads, so the shared flag is not used up by a hidden tab.
      if (this.adapter != null && this.isSelected() && needsRefresh) {
         needsRefresh = false;//防止下次再刷新
         this.onFirstLoad();
      }

   }

   /**
    * Builds the subject URL for the chosen item and category. It then recreates the controller and
    * attaches its managers for the new page, pushes the URL to the adapter and, if a URL was
    * produced, empties the adapter and its groups before loading everything again.
    */
   private void loadList(String recommendItemId, String categoryCode) {
      RequestUrl url = this.urlBuilder.getSubjectUrl(recommendItemId, categoryCode);
      this.page.setListUrl(url);
      this.controller = this.createController();
      this.attachManagers();
      this.updateListUrl();
      // With a null URL the old list is kept and nothing is reloaded.
      if (this.page.getListUrl() != null) {
         this.adapter.clean();
         this.adapter.clearGroups();
         this.adapter.loadMoreAll(false);
      }

   }

   /**
    * true shows the seeMore loading view over an invisible list; false hides it and shows the
    * list.
    */
   private void setLoadingVisible(boolean visible) {//如果是动态加载的显示，那么listview隐藏
      this.getView().findViewById(R.id.seeMore).setVisibility(visible ? View.VISIBLE : View.GONE);
      // While loading, the list is INVISIBLE rather than GONE, so
      // it keeps its layout space.
      this.getView().findViewById(android.R.id.list).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
   }

   /**
    * Three cases: the recommend index gets a hidden grid-plus-title header, a single subject gets
    * a description TextView, and a subject with filter tabs gets no header.
    */
   @Override
   protected View getHeaderView() {
      int padding = ResourceHelper.getGridPadding(this.mActivity);
      int doublePadding = 2 * padding;
      if (!this.isRecommendList) {
         this.recommendGrid = new ResourceGridLayout(this.getActivity());
         this.recommendGrid.setAdapter(new RecommendItemViewFactory(this.getActivity(), this.resourceContext));
         this.recommendGrid.setPadding(doublePadding, padding, doublePadding, doublePadding);
         // Each grid cell keeps a 218 by 132 width-to-height ratio.
         this.recommendGrid.setCellRatio(218, 132);
         this.recommendGrid.setSpacing(padding);
         this.recommendGrid.setColumnCount(2);
         Point screenSize = new Point();
         //获取屏幕的尺寸
         screenSize.x = this.getActivity().getResources().getDisplayMetrics().widthPixels;
         // Two columns with doublePadding on each side and one padding gap between them. For
         // example, a 1080-pixel-wide screen with padding 10 gives (1080 - 40 - 10) / 2 = 515.
         int imageWidth = (screenSize.x - doublePadding * 2 - padding * 1) / 2;
         this.resourceContext.setRecommendImageWidth(imageWidth);
         this.listTitle = new TextView(this.mActivity);
         this.listTitle.setPadding(doublePadding, doublePadding, doublePadding, doublePadding);
         this.listTitle.setGravity(Gravity.CENTER_VERTICAL);
         this.listTitle.setBackgroundResource(R.drawable.resource_list_title);
         this.listTitle.setText(R.string.resource_list_title);
         this.headerLayout = new LinearLayout(this.mActivity);
         // Orientation 1 is LinearLayout.VERTICAL, so the grid sits above the list title.
         this.headerLayout.setOrientation(1);
         this.headerLayout.setPadding(0, 0, 0, padding);
         this.headerLayout.addView(this.recommendGrid);
         this.headerLayout.addView(this.listTitle);
         // Grid, title and container all start hidden; only populateRecommends with a non-empty
         // list shows them.
         this.recommendGrid.setVisibility(View.GONE);
         this.listTitle.setVisibility(View.GONE);
         this.headerLayout.setVisibility(View.GONE);
         return this.headerLayout;
      } else if (!this.hasSubRecommends) {
         this.recommendTitle = new TextView(this.getActivity());
         this.recommendTitle.setPadding(doublePadding, doublePadding, doublePadding, doublePadding);
         this.recommendTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
         this.recommendTitle.setBackgroundResource(R.drawable.recommend_title);
         return this.recommendTitle;
      } else {
         // No header here, because the filter tabs from setupListView take its place.
         return null;
      }
   }

   protected void loadCategoryList() {
      (new CategoryLoadTask(this)).execute(new Void[0]);
   }

   /**
    * Inserts a synthetic "all resources" entry at index 0, with no code set, ahead of the loaded
    * categories. A null list leaves the filter empty.
    */
   protected void populateCategories(List categories) {
      if (categories != null) {
         ResourceCategory allCategory = new ResourceCategory();
         allCategory.setName(this.getString(R.string.all_resources));
         // Changes the caller's list in place, so the list must support add.
         categories.add(0, allCategory);
         this.categoryAdapter.setItems(categories);
      }

   }

   protected void loadRecommendSections() {
      (new ResourceLoadTask(this)).execute(new Void[0]);
   }

   /**
    * A non-empty list shows grid, title and container together; null or empty hides all three. The
    * views exist only on the recommend index, where getHeaderView built them.
    */
   protected void populateRecommends(List recommendSections) {
      if (recommendSections != null && recommendSections.size() > 0) {
         recommendGrid.setItems(recommendSections);
         this.recommendGrid.setVisibility(View.VISIBLE);
         this.listTitle.setVisibility(View.VISIBLE);
         this.headerLayout.setVisibility(View.VISIBLE);
      } else {
         this.recommendGrid.setVisibility(View.GONE);
         this.listTitle.setVisibility(View.GONE);
         this.headerLayout.setVisibility(View.GONE);
      }

   }

   /**
    * Starts the detail load with the single id as its only parameter.
    */
   protected void loadRecommendDetail(String id) {
      (new ResourceDetailLoadTask2(this)).execute(new String[]{id});
   }

   /**
    * recommendTitle exists only for a single subject without sub-recommends; a null info hides it.
    */
   protected void showRecommendDescription(ResourceInfo info) {
      if (info != null) {
         this.recommendTitle.setText(info.getDescription());
         this.recommendTitle.setVisibility(View.VISIBLE);
      } else {
         this.recommendTitle.setVisibility(View.GONE);
      }

   }

   protected void populateSubRecommends(List recommends) {
      if (recommends != null) {
         this.recommendAdapter.setItems(recommends);
      }

   }

   // 按当前选中的推荐项和分类重新加载列表
   final void onFilterChanged() {
      // Expects the recommend filter to have a selected item; its itemId picks the subject to
      // reload.
      String itemId = ((RecommendItemData)this.recommendAdapter.getSelectedItem()).itemId;
      String categoryCode = null;
      // Without a category filter, or with no category selected, the code stays null.
      if (this.categoryFilter != null) {
         ResourceCategory category = (ResourceCategory)this.categoryAdapter.getSelectedItem();
         if (category != null) {
            categoryCode = category.getCode();
         }
      }

      this.loadList(itemId, categoryCode);
   }

   protected ResourceImportHandler createImportHandler() {
      return ResourceImportHandler.getInstance(this.resourceContext);
   }

   /**
    * Keeps listUrl and the adapter's URL in step; loadList and onFirstLoad call this after
    * changing the page URL.
    */
   protected void updateListUrl() {
      this.listUrl = this.page.getListUrl();
      ((OnlineResourceAdapter)this.adapter).setListUrl(this.listUrl);
   }
}
