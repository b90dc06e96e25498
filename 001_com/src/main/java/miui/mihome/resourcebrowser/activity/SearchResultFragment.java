/*
 * Shows online search results for the keyword in the fragment arguments. initAdapters builds the
 * search URL and gives it, with the keyword, to the adapter. First load and reload run the same
 * two adapter calls, and detail intents carry the same URL.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class SearchResultFragment extends ResourceListFragment {
   private String searchKeyword;
   private RequestUrl listUrl;

   @Override
   protected int getLayoutId() {
      return R.layout.resource_list;
   }

   @Override
   protected ResourceGridAdapter createAdapter() {
      return new OnlineResourceFragment(this, this.resourceContext);
   }

   @Override
   protected int getSourceType() {
      return 3;
   }

   /**
    * Maps type 0 to 1 and type 1 to 2; every other type falls back to the superclass mapping.
    */
   @Override
   protected int resolveSourceType(int type) {
      int sourceType;
      switch(type) {
      case 0:
         sourceType = 1;
         break;
      case 1:
         sourceType = 2;
         break;
      default:
         sourceType = super.resolveSourceType(type);
      }

      return sourceType;
   }

   @Override
   protected void initAdapters() {
      super.initAdapters();
      this.searchKeyword = this.getArguments().getString("search_key_word");
      this.listUrl = (new OnlineRequestUrls(this.resourceContext)).getSearchUrl(this.searchKeyword);
      ((OnlineResourceFragment)this.adapter).setCategoryName(this.searchKeyword);
      ((OnlineResourceFragment)this.adapter).setListUrl(this.listUrl);
   }

   @Override
   protected void onBuildDetailIntent(Intent intent) {
      super.onBuildDetailIntent(intent);
      // listUrl is set only in initAdapters, so it is null if a detail intent is built before that
      // ran.
      intent.putExtra("REQUEST_LIST_URL", this.listUrl);
   }

   @Override
   protected void onFirstLoad() {
      this.adapter.loadData(0);
      this.adapter.loadMore(false, 1);
   }

   @Override
   protected void onReload() {
      this.adapter.loadData(0);
      this.adapter.loadMore(false, 1);
   }
}
