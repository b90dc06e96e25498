/*
 * Tabbed host activity for browsing resources. onCreate resolves the ResourceContext, publishes it
 * and a new controller to the shared ResourceManager, runs the superclass setup, posts a delayed
 * ApplyRingtoneTypeTask and listens for search-apply broadcasts. Tab 0 is an ImportActivity list
 * fragment and tab 1 a RecommendListFragment. In picker mode, a result returned from a started
 * activity is passed back to the caller and this activity finishes.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceBrowserActivity extends TabbedBaseActivity {
    public ResourceContext resourceContext;
    private BroadcastReceiver searchReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceManager resourceManager = ResourceManager.getInstance();
        resourceManager.setApplicationContext(getApplicationContext());
        // A context passed in the intent wins; otherwise resolveContext builds one from a default
        // context and the intent.
        this.resourceContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        if (this.resourceContext == null) {
            this.resourceContext = resolveContext(new ResourceContext());
        }
        // The manager gets the context and controller before super.onCreate, so they are already
        // set for anything that setup creates.
        resourceManager.setResourceContext(this.resourceContext);
        resourceManager.setController(createController(this.resourceContext));
        super.onCreate(savedInstanceState);
        if (this.resourceContext.isPicker() && !this.resourceContext.getResourceCode().contains("clock_")
                && this.resourceContext.getResourceCode().contains("photoframe_")) {
        }
        // ApplyRingtoneTypeTask runs 800 ms after creation, on the handler of the creating thread.
        new Handler().postDelayed(new ApplyRingtoneTypeTask(this), 800);
        this.searchReceiver = new SearchResourceReceiver(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.searchReceiver, new IntentFilter("miui.intent.action.APPLY_SEARCH_RESOURCE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outside picker mode, or with no result data, the result is left alone and the activity
        // stays open.
        if (!this.resourceContext.isPicker() || data == null) {
            return;
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.searchReceiver);
    }

    @Override
    protected SelectableFragment createTabFragment(int position) {
        // Positions beyond 1 get no fragment.
        if (position == 0) {
            return createListFragment();
        }
        if (position == 1) {
            return createGalleryFragment();
        }
        return null;
    }

    @Override
    public boolean onSearchRequested() {
        Bundle data = new Bundle();
        // The search app data carries the current context under the same REQUEST_RES_CONTEXT key
        // that onCreate reads from its intent.
        data.putSerializable("REQUEST_RES_CONTEXT", this.resourceContext);
        startSearch(null, false, data, false);
        return true;
    }

    protected SelectableFragment createListFragment() {
        return new ImportActivity();
    }

    protected SelectableFragment createGalleryFragment() {
        return new RecommendListFragment();
    }

    protected ResourceContext resolveContext(ResourceContext defaultContext) {
        return ResourceHelper.buildResourceContext(defaultContext, getIntent(), this);
    }

    protected ResourceControllerManager createController(ResourceContext resourceContext) {
        return new ResourceControllerManager(resourceContext);
    }

    @Override
    protected List getTabItems() {
        return null;
    }

    protected void updateContext(ResourceContext resourceContext) {
        // Only the shared manager is switched; the resourceContext field keeps its old value.
        ResourceManager resourceManager = ResourceManager.getInstance();
        resourceManager.setResourceContext(resourceContext);
        resourceManager.setController(createController(resourceContext));
    }
}
