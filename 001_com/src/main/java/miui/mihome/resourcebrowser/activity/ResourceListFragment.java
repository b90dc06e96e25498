/*
 * Base fragment for resource list tabs. onActivityCreated takes the shared ResourceManager,
 * resolves this tab's ResourceContext and controller, and finishes the activity if any is missing;
 * otherwise it builds the adapter and batch handler, observes both controllers and wires the
 * ListView. Each resume or visibility change loads the tab when it is selected and clears it
 * otherwise. Loading needs a mounted SD card, first points the shared manager at this tab, and
 * calls onFirstLoad once and onReload afterwards. The loading spinner is reference-counted through
 * the view's tag, so overlapping tasks keep it shown until the last one ends.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.home.config.StorageUtils;
import com.miui.mihome2.R;

import java.io.Serializable;
import java.util.List;

import miui.mihome.app.StateListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ControllerObserver;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceDebug;
import miui.mihome.resourcebrowser.util.AudioBatchResourceHandler;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.TaskListener;

public abstract class ResourceListFragment extends SelectableFragment implements StateListener, TaskListener, ResourcePaths, ControllerObserver {
    GestureDetector gestureDetector;
    protected BatchResourceHandler resourceLoader;
    public Activity mActivity;
    public ResourceGridAdapter adapter;
    protected ResourceCallback callback;
    protected ListView listView;
    protected View loadingView;
    protected ResourceManager resourceManager;
    public ResourceContext resourceContext;
    protected ResourceControllerManager controller;
    protected Handler mHandler;
    /**
     * Stays true until a load runs with the SD card mounted, so the first such load calls
     * onFirstLoad.
     */
    private boolean firstLoad = true;
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;

    protected abstract ResourceGridAdapter createAdapter();

    protected abstract int getLayoutId();

    protected abstract int getSourceType();

    // Raw listener entry points forwarding to the typed callbacks
    @Override
    public void onPostExecute(Object result) {
        // The TaskListener result is taken as a resource list; onLoadFinished then drops one count
        // of the loading spinner.
        onLoadFinished((List) result);
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
        onProgress((Resource[]) progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
        this.resourceManager = ResourceManager.getInstance();
        this.resourceContext = resolveResourceContext();
        this.controller = createController();
        // If any of these is missing, the host activity is finished and the adapter is never made,
        // which is why onVisible checks for a null adapter.
        if (this.resourceManager == null || this.resourceContext == null || this.controller == null) {
            this.mActivity.finish();
            return;
        }
        // The adapter must exist before setupListView attaches it to the list.
        initAdapters();
        this.controller.getLocalController().addObserver(this);
        this.controller.getOnlineController().addObserver(this);
        setupListView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses pick the layout only through getLayoutId; it must contain a list with id
        // android.R.id.list and the loadingprogressbar view that setupListView reads.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (this.adapter == null) {
            return;
        }
        // Only the selected tab loads; the others release their data through clearResources.
        if (isSelected()) {
            loadResources();
        } else {
            clearResources();
        }
    }

    protected void loadResources() {
        // The shared manager is pointed at this tab's context, controller and adapter groups
        // before loading, since other tabs point it at theirs in the same way.
        attachManagers();
        if (StorageUtils.isSdCardMounted()) {
            if (this.firstLoad) {
                onFirstLoad();
                this.firstLoad = false;
            } else {
                onReload();
            }
            this.adapter.notifyDataSetChanged();
            // Inside ThemeTabActivity, the bottom bar is forced visible and reset after each
            // successful load.
            if (this.mActivity instanceof ThemeTabActivity) {
                ((ThemeTabActivity) this.mActivity).forceShowBottomBar();
                ((ThemeTabActivity) this.mActivity).resetBottomBarState();
                return;
            }
            return;
        }
        // Without a mounted SD card, the adapter is disabled, a toast is shown and firstLoad keeps
        // its value.
        this.adapter.setEnabled(false);
        Toast.makeText(this.mActivity, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
    }

    protected void clearResources() {
        this.adapter.clean();
    }

    protected void onFirstLoad() {
    }

    protected void onReload() {
    }

    protected void attachManagers() {
        this.resourceManager.setResourceContext(this.resourceContext);
        this.resourceManager.setController(this.controller);
        this.resourceManager.setResources(this.adapter.getGroups());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume always re-runs the visibility logic, reloading the selected tab after onPause
        // cleaned the adapter.
        onVisible();
    }

    @Override
    public void onPause() {
        if (this.adapter != null) {
            // Adapter data is dropped on every pause and rebuilt on the next resume.
            this.adapter.clean();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.controller != null) {
            // Matches the addObserver calls in onActivityCreated; controller stays null when
            // onActivityCreated never ran or found none.
            this.controller.getLocalController().removeObserver(this);
            this.controller.getOnlineController().removeObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.adapter.clearImageCache();
        if (ResourceDebug.DEBUG) {
            Log.i("MiHomeLog-Theme", "ThemeManger onLowMemory(): ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result, whatever its request code, is handed to the activity, which then
        // finishes; openDetail starts its detail screen with request code 1.
        if (data != null) {
            this.mActivity.setResult(resultCode, data);
            this.mActivity.finish();
        }
    }

    protected ResourceContext resolveResourceContext() {
        Bundle args = getArguments();
        // Without arguments, or without resource_context_key, the manager's current context is
        // used; with the key, the manager loads that saved context.
        if (args == null) {
            return this.resourceManager.getResourceContext();
        }
        String resContextKey = args.getString("resource_context_key");
        return resContextKey == null ? this.resourceManager.getResourceContext() : this.resourceManager.loadResourceContext(resContextKey);
    }

    protected ResourceControllerManager createController() {
        return this.resourceManager.getControllerFor(this.resourceContext);
    }

    protected void initAdapters() {
        this.adapter = createAdapter();
        this.adapter.setController(this.controller);
        // The batch handler is built after the adapter because createResourceLoader passes the
        // adapter to it. It also receives item clicks and gets the source type as its system mode.
        this.resourceLoader = createResourceLoader();
        this.resourceLoader.setController(this.controller);
        this.resourceLoader.setSystemMode(getSourceType());
        addListener(this.resourceLoader);
        this.adapter.setItemClickHandler(this.resourceLoader);
        // Created on the thread running onActivityCreated; onChanged and ImportActivity post
        // refreshes to it.
        this.mHandler = new Handler();
    }

    protected void setupListView() {
        this.listView = (ListView) getView().findViewById(android.R.id.list);
        View header = getHeaderView();
        if (header != null) {
            // The header is added before setAdapter, the order ListView requires on older platform
            // versions.
            this.listView.addHeaderView(header);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        // Format 3, the one createResourceLoader serves with AudioBatchResourceHandler, keeps the
        // list's dividers; all other formats hide them.
        if (this.resourceContext.getResourceFormat() != 3) {
            this.listView.setDividerHeight(0);
        }
        this.gestureDetector = new GestureDetector(this.mActivity, new ScrollFlingListener(this));
        this.listView.setOnTouchListener(new ActivityTouchListener(this));
        // Must be found before any task calls setProgressBarVisibility or onCancelled, since both
        // read its tag.
        this.loadingView = getView().findViewById(R.id.loadingprogressbar);
        if (getActivity() instanceof ThemeTabActivity) {
            setCallback((ThemeTabActivity) getActivity());
        }
    }

    protected BatchResourceHandler createResourceLoader() {
        if (this.resourceContext.getResourceFormat() == 3) {
            return new AudioBatchResourceHandler(this, this.adapter, this.resourceContext);
        }
        return new BatchResourceHandler(this, this.adapter, this.resourceContext);
    }

    protected View getHeaderView() {
        return null;
    }

    public void openDetail(Pair resIdxGroup) {
        Intent intent = new Intent();
        Pair componentTuple = getDetailComponent();
        intent.setClassName((String) componentTuple.first, (String) componentTuple.second);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pair holds the resource index first and the group second; the group must be an
        // Integer, since it is also unboxed for resolveSourceType.
        intent.putExtra("REQUEST_RES_INDEX", (Serializable) resIdxGroup.first);
        intent.putExtra("REQUEST_RES_GROUP", (Serializable) resIdxGroup.second);
        intent.putExtra("REQUEST_SOURCE_TYPE", resolveSourceType(((Integer) resIdxGroup.second).intValue()));
        onBuildDetailIntent(intent);
        // Subclasses add extras in onBuildDetailIntent before launch; a result comes back through
        // onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }

    protected void onBuildDetailIntent(Intent intent) {
    }

    protected Pair getDetailComponent() {
        return new Pair(this.resourceContext.getDetailActivityPackage(), this.resourceContext.getDetailActivityClass());
    }

    protected int resolveSourceType(int group) {
        // The group is ignored here, so every group shares the fragment's source type.
        return getSourceType();
    }

    @Override
    public void onChanged() {
        // A controller change triggers a refresh posted to mHandler rather than run inside the
        // observer call.
        this.mHandler.post(new AdapterRefreshRunnable(this));
    }

    @Override
    public void onError() {
    }

    @Override
    public void onPreExecute() {
        setProgressBarVisibility(true);
    }

    public void onLoadFinished(List<Resource> list) {
        setProgressBarVisibility(false);
    }

    public void onProgress(Resource... progress) {
    }

    @Override
    public void onCancelled() {
        int count;
        // Uses the same counter as setProgressBarVisibility: a cancelled task removes one count
        // and the spinner hides at zero or below. With no tag yet, the count becomes 0, not -1.
        Integer tag = (Integer) this.loadingView.getTag();
        if (tag == null) {
            count = 0;
        } else {
            count = tag.intValue() - 1;
        }
        this.loadingView.setTag(Integer.valueOf(count));
        if (count <= 0) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(boolean mounted) {
        // The mounted flag is not used; ResourceHelper checks the SD card state again.
        ResourceHelper.checkSdCardState(this.mActivity);
    }

    public void setProgressBarVisibility(boolean visible) {
        int count;
        int delta = 1;
        // The tag counts running loads: each show adds 1, each hide subtracts 1, and a hide with
        // no tag stores 0. Example: two starts give 2, one finish leaves 1 with the spinner still
        // visible, and the second finish gives 0 and hides it.
        Integer tag = (Integer) this.loadingView.getTag();
        if (tag == null) {
            if (!visible) {
                delta = 0;
            }
            count = delta;
        } else {
            int current = tag.intValue();
            if (!visible) {
                delta = -1;
            }
            count = current + delta;
        }
        this.loadingView.setTag(Integer.valueOf(count));
        if (count > 0) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private void setCallback(ResourceCallback resourceCallback) {
        this.callback = resourceCallback;
    }
}
