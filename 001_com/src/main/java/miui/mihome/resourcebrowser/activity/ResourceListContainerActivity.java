/*
 * Hosts one resource list fragment for a ResourceContext passed in the intent. On creation it
 * needs ResourceManager to already hold a controller. It builds a new controller for the context,
 * carries over the existing local controller, and installs both the context and the new controller
 * in the shared manager before the fragment is added. Subclasses can change the controller and
 * fragment types through the two factory methods.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;

public class ResourceListContainerActivity extends BaseResourceActivity {
    protected SelectableFragment fragment;
    protected ResourceContext resourceContext;

    @Override
    protected int getLayoutId() {
        return R.layout.resource_list_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager instance = ResourceManager.getInstance();
        // Without a prior controller there is no local controller to carry over, so the activity
        // closes at once.
        if (instance.getController() == null) {
            finish();
            return;
        }
        setContentView(R.layout.resource_list_container);
        this.resourceContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        instance.setResourceContext(this.resourceContext);
        ResourceControllerManager controller = createController(this.resourceContext);
        controller.setLocalController(instance.getController().getLocalController());
        instance.setController(controller);
        com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        // A recommendation title from the intent takes priority over the context's own title.
        String title = getIntent().getStringExtra("REQUEST_RECOMMEND_TITLE");
        if (title != null) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(this.resourceContext.getResourceTitle());
        }
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by container id instead of being added a second time.
        if (savedInstanceState == null) {
            android.support.v4.app.FragmentTransaction r = getSupportFragmentManager().beginTransaction();
            this.fragment = createFragment();
            r.add(R.id.container, this.fragment);
            r.commit();
        } else {
            this.fragment = (SelectableFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        this.fragment.setSelected(true);
    }

    protected ResourceControllerManager createController(ResourceContext resourceContext) {
        return new ResourceControllerManager(resourceContext);
    }

    protected SelectableFragment createFragment() {
        return new RecommendListFragment();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The home button closes the activity, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
