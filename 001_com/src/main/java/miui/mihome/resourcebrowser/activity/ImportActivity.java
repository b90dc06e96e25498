package miui.mihome.resourcebrowser.activity;

import com.miui.mihome2.R;

import com.xiaomi.common.library.util.AppHolder;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ImportListener;
import miui.mihome.resourcebrowser.util.ImportResult;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ImportActivity extends ResourceListFragment implements ImportListener {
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
        return 1;
    }

    @Override
    public void onResume() {
        // Registered before super.onResume, which may start an import, so its callbacks are
        // received.
        this.importHandler.addListener((ImportListener) this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // While paused, import callbacks such as onResourceApplied are not received.
        this.importHandler.removeListener((ImportListener) this);
        super.onPause();
    }

    @Override
    protected void initAdapters() {
        super.initAdapters();
        this.importHandler = createImportHandler();
        // Runs after super.initAdapters so that resourceContext and the adapter already exist.
        this.importHandler.init();
        AppHolder.ensureDirExists(this.resourceContext.getBaseImageCacheFolder());
    }

    @Override
    public void onDestroy() {
        // Null when onActivityCreated returned before initAdapters.
        if (this.importHandler != null) {
            this.importHandler.release();
        }
        super.onDestroy();
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        if (hasPendingImport()) {
            this.importHandler.startImport(true);
        }
    }

    protected boolean hasPendingImport() {
        // An import starts only when new resources exist and none is already running.
        return this.importHandler.hasNewResources() && this.importHandler.getRunningCount() == 0;
    }

    @Override
    protected void onFirstLoad() {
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
    public void onImportIdle() {
    }

    @Override
    public void onResourceImported(ImportResult result, Resource resource) {
    }

    @Override
    public void onResourceApplied(ImportResult result, Resource resource) {
        // Posted, so the reload runs on the handler's thread and not the caller's.
        this.mHandler.post(new RefreshRunnable(this));
    }

    @Override
    public void onResourceFailed(ImportResult result, Resource resource) {
    }
}
