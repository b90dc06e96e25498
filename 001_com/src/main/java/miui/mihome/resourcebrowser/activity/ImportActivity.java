/*
 * List tab for local resources that also drives a resource import. initAdapters builds the adapter
 * and registers an import handler, loadResources starts an import after the normal load, and each
 * successful import reloads the whole adapter. The listener is attached only between onResume and
 * onPause, and the handler is unregistered in onDestroy.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.mihome2.R;

import com.xiaomi.common.library.util.AppHolder;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ImportActivity extends ResourceListFragment implements ResourceImportListener {
    public ResourceImportHandler importHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.resource_list;
    }

    @Override
    protected ResourceGridAdapter createAdapter() {
        return new ResourceListAdapter(this, this.resourceContext);
    }

    @Override
    protected int getSourceType() {
        // ResourceListFragment passes this to the batch handler's setSystemMode and puts it into
        // detail intents as REQUEST_SOURCE_TYPE.
        return 1;
    }

    @Override
    public void onResume() {
        if (this.importHandler != null) {
            // Added before super.onResume, whose onVisible call can reach loadResources and start
            // an import, so the listener is in place before that import reports.
            this.importHandler.addImportListener((ResourceImportListener) this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // While paused, import callbacks such as onImportSuccess are not received.
        if (this.importHandler != null) {
            this.importHandler.removeImportListener((ResourceImportListener) this);
        }
        super.onPause();
    }

    @Override
    protected void initAdapters() {
        super.initAdapters();
        // Created after super.initAdapters so resourceContext is already set; loadResources uses
        // this handler directly, so it must be set here before any load.
        this.importHandler = createImportHandler();
        this.importHandler.register();
        AppHolder.ensureDirExists(this.resourceContext.getBaseImageCacheFolder());
    }

    @Override
    public void onDestroy() {
        if (this.importHandler != null) {
            this.importHandler.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        // An import starts only when none is already running; its scan finds the new resources.
        this.importHandler.startImport(false);
    }

    @Override
    protected void onFirstLoad() {
        // First load and reload both fill every group from scratch.
        this.adapter.loadAllData();
    }

    @Override
    protected void onReload() {
        this.adapter.loadAllData();
    }

    protected ResourceImportHandler createImportHandler() {
        return ResourceImportHandler.getInstance(this.resourceContext);
    }

    @Override
    public void onImportFinished() {
    }

    @Override
    public void onImportStart(ResourceImportTask result, Resource resource) {
    }

    @Override
    public void onImportSuccess(ResourceImportTask result, Resource resource) {
        // Posted to mHandler, which was created in initAdapters on the thread running
        // onActivityCreated, so the full reload runs on that thread's queue.
        this.mHandler.post(new RefreshRunnable(this));
    }

    @Override
    public void onImportFailure(ResourceImportTask result, Resource resource) {
    }
}
