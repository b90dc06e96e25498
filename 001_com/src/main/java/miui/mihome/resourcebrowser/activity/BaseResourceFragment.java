/*
 * Base for list fragments that browse resources through the shared ResourceBrowser. When the host
 * activity is created, it takes the context and controller from the browser, builds the adapter
 * and loader, registers for controller changes and wires up the list view. Becoming visible binds
 * this fragment's state back into the browser and loads, the first time through onFirstLoad and
 * later through onReload. Becoming hidden or pausing cleans the adapter. Loader task callbacks
 * drive a counted progress bar, and controller change notices are posted back through a Handler,
 * while subclasses supply the adapter, layout and loader type.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.Serializable;
import java.util.List;

import com.android.thememanager.activity.ThemeHeaderController;
import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.home.util.StoragePaths;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;
import miui.mihome.app.StateListener;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ControllerObserver;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AudioBatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceDebug;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceLoader;
import miui.mihome.task.TaskListener;

public abstract class BaseResourceFragment extends BaseFragment implements StateListener, TaskListener, ResourcePaths, ControllerObserver {
    public Activity mActivity;
    public ResourceContext resourceContext;
    protected ResourceControllerManager controller;
    protected ResourceLoader loader;
    public BaseResourceAdapter adapter;
    protected ListView listView;
    protected View progressBar;
    protected Handler mHandler;
    protected ResourceBrowser browser;
    protected ThemeHeaderController themeManager;
    protected long resourceType;
    protected String resourceTypeName;
    /**
     * Chooses between onFirstLoad and onReload in loadResources; it is cleared only after a load
     * that found external storage ready.
     */
    private boolean firstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getHostActivity();
        this.browser = ResourceBrowser.getInstance();
        if (this.browser == null) {
            this.mActivity.finish();
            return;
        }
        this.resourceContext = getResourceContext();
        this.controller = getController();
        this.themeManager = this.browser.getActivity();
        // A null browser finishes the host activity above; only a missing context or controller
        // reaches this branch.
        if (this.browser == null || this.resourceContext == null || this.controller == null) {
            this.mActivity.finish();
            return;
        }
        setupAdapters();
        this.controller.getLocalController().addObserver(this);
        this.controller.getOnlineController().addObserver(this);
        setupListView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        // Null when onActivityCreated stopped early, so there is nothing to load or release.
        if (this.adapter == null) {
            return;
        }
        if (isUserVisible()) {
            loadResources();
        } else {
            releaseResources();
        }
    }

    /**
     * The browser is rebound even when storage is missing. Storage that is not ready disables the
     * adapter, shows a short toast and returns before the first-load flag changes, so the next
     * visible call still counts as the first load.
     */
    protected void loadResources() {
        bindToBrowser();
        if (!StoragePaths.isExternalStorageReady()) {
            this.adapter.setEnabled(false);
            ToastUtils.makeToastRes(this.mActivity, R.string.insert_sd_card, 0).show();
            return;
        }
        if (this.firstLoad) {
            onFirstLoad();
            this.firstLoad = false;
        } else {
            onReload();
        }
        this.adapter.notifyDataSetChanged();
    }

    protected void releaseResources() {
        this.adapter.clean();
    }

    protected void onFirstLoad() {
    }

    protected void onReload() {
    }

    /**
     * The browser is a shared singleton, so each fragment that loads pushes its own context,
     * controller and data groups into it, and the one that loaded last owns that state.
     */
    protected void bindToBrowser() {
        this.browser.setResourceContext(this.resourceContext);
        this.browser.setController(this.controller);
        this.browser.setResources(this.adapter.getDataGroups());
    }

    @Override
    public void onPause() {
        if (this.adapter != null) {
            this.adapter.clean();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.controller != null) {
            // Removing from both controllers matches the two registrations in onActivityCreated,
            // so a destroyed fragment gets no more onChanged calls.
            this.controller.getLocalController().removeObserver(this);
            this.controller.getOnlineController().removeObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.adapter.trimCache();
        if (ResourceDebug.DEBUG) {
            Log.i("Theme", "ThemeManger onLowMemory(): ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is passed on as the host activity's own result and ends the
        // host; a result without data leaves it open.
        if (data != null) {
            this.mActivity.setResult(resultCode, data);
            this.mActivity.finish();
        }
    }

    @Override
    public void onChanged() {
        // Observer notices are posted to mHandler, which is built in setupAdapters on the thread
        // that ran it, so the reload runs there rather than on the notifying thread.
        this.mHandler.post(new ReloadRunnable(this));
    }

    protected ResourceContext getResourceContext() {
        return this.browser.getResourceContext();
    }

    protected ResourceControllerManager getController() {
        return this.browser.getController();
    }

    protected void setupAdapters() {
        // The adapter must exist before createLoader runs, because the loader is constructed with
        // it.
        this.adapter = createAdapter();
        this.adapter.setController(this.controller);
        // The type falls back to -1 when the context has no type meta, and the name lookup
        // receives that same value.
        this.resourceType = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1))).longValue();
        this.resourceTypeName = ThemeResourceMapping.getNameByFlag(this.resourceType);
        this.loader = createLoader();
        this.loader.setController(this.controller);
        this.loader.setResourceType(getLoaderType());
        registerLoader(this.loader);
        this.adapter.setLoader(this.loader);
        this.mHandler = new Handler();
    }

    protected void setupListView() {
        this.listView = (ListView) getView().findViewById(16908298);
        View header = getHeaderView();
        // The header is added before setAdapter, the order ListView needs for header views.
        if (header != null) {
            this.listView.addHeaderView(header);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        // Only format 3 keeps the list's divider height; every other format gets zero.
        // createLoader picks the audio batch handler for that same format.
        if (this.resourceContext.getResourceFormat() != 3) {
            this.listView.setDividerHeight(0);
        }
        this.progressBar = getView().findViewById(R.id.loadingprogressbar);
    }

    protected ResourceLoader createLoader() {
        return this.resourceContext.getResourceFormat() == 3 ? new AudioBatchResourceHandler(this, this.adapter, this.resourceContext) : new ResourceLoader(this, this.adapter, this.resourceContext);
    }

    protected View getHeaderView() {
        return null;
    }

    /**
     * indexAndGroup holds the item index first and its group second, and the group also selects
     * the request source type. Subclasses may add extras in onPrepareIntent before the activity
     * starts with request code 1, whose result comes back through onActivityResult.
     */
    public void startDetailActivity(Pair<Integer, Integer> indexAndGroup) {
        Intent intent = new Intent();
        Pair<String, String> component = getDetailActivityComponent();
        intent.setClassName((String) component.first, (String) component.second);
        intent.addFlags(67108864);
        intent.putExtra("REQUEST_RES_INDEX", (Serializable) indexAndGroup.first);
        intent.putExtra("REQUEST_RES_GROUP", (Serializable) indexAndGroup.second);
        intent.putExtra("REQUEST_SOURCE_TYPE", getRequestSourceType(((Integer) indexAndGroup.second).intValue()));
        onPrepareIntent(intent);
        startActivityForResult(intent, 1);
    }

    protected void onPrepareIntent(Intent intent) {
    }

    protected Pair<String, String> getDetailActivityComponent() {
        return new Pair(this.resourceContext.getDetailActivityPackage(), this.resourceContext.getDetailActivityClass());
    }

    /**
     * The default ignores the group and reports the loader type for every group.
     */
    protected int getRequestSourceType(int group) {
        return getLoaderType();
    }

    @Override
    public void onPreExecute() {
        setProgressBarVisibility(true);
    }

    @Override
    public void onPostExecute(Object result) {
        // Task results are treated as a resource list; onResultLoaded then takes one count off the
        // progress bar.
        onResultLoaded((List) result);
    }

    public void onResultLoaded(List<Resource> list) {
        setProgressBarVisibility(false);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        onProgressResources((Resource[]) values);
    }

    public void onProgressResources(Resource... resources) {
    }

    @Override
    public void onCancelled() {
        Integer integer;
        // A cancel lowers the running-task count kept in the tag, or sets it to 0 if none was
        // recorded. For example, a tag of 2 becomes 1 and the bar stays, and a second cancel
        // reaches 0 and hides it.
        Integer count = (Integer) this.progressBar.getTag();
        if (count == null) {
            integer = Integer.valueOf(0);
        } else {
            integer = Integer.valueOf(count.intValue() - 1);
        }
        this.progressBar.setTag(integer);
        if (integer.intValue() <= 0) {
            this.progressBar.setVisibility(8);
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStateChanged(boolean connected) {
        ResourceHelper.onNetworkStateChanged(this.mActivity);
    }

    // The progress bar's tag counts the tasks still running.
    public void setProgressBarVisibility(boolean visible) {
        Integer integer;
        int i = 1;
        // Each show adds one and each hide removes one, so the bar stays up until every started
        // task has ended: two onPreExecute calls give 2, and one onResultLoaded leaves 1 with the
        // bar still shown. With no tag yet, a show starts the count at 1 and a hide at 0.
        Integer count = (Integer) this.progressBar.getTag();
        if (count == null) {
            if (!visible) {
                i = 0;
            }
            integer = Integer.valueOf(i);
        } else {
            integer = Integer.valueOf(count.intValue() + (visible ? 1 : -1));
        }
        this.progressBar.setTag(integer);
        if (integer.intValue() > 0) {
            this.progressBar.setVisibility(0);
        } else {
            this.progressBar.setVisibility(8);
        }
    }

    protected abstract BaseResourceAdapter createAdapter();

    protected abstract int getLayoutId();

    protected abstract int getLoaderType();

    /**
     * This and clearLoader delegate to the loader, so they need onActivityCreated to have reached
     * setupAdapters.
     */
    public boolean isInEditMode() {
        return this.loader.isEditing();
    }

    public void clearLoader() {
        this.loader.clear();
    }
}
