package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miui.home.util.DeviceUtils;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.ActivityListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState;
import miui.mihome.resourcebrowser.controller.online.LoginListener;
import miui.mihome.resourcebrowser.controller.online.MarketUrls;
import miui.mihome.resourcebrowser.controller.online.RightsManager;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.DownloadListener;
import miui.mihome.resourcebrowser.util.ResourceDownloadHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ResourceImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportTask;

public class ResourceOperationHandler implements ActivityListener, MarketUrls, ResourceImportListener, DownloadListener {
    boolean localReady;
    protected Context mContext;
    protected Handler mHandler;
    protected RightsManager onlineManager;
    protected ResourceDownloadHandler resourceLoader;
    protected ResourceControllerManager resourceController;
    protected ResourceContext resourceContext;
    protected ResourceImportHandler importHandler;
    protected ResourceOperationView operationView;
    protected ResourcePathResolver contentModel;
    protected ResourceStatusResolver statusModel;
    protected Resource resource;
    protected PendingState progressInfo = new PendingState();
    boolean exchangeable;
    int retryCount = 0;

    public ResourceOperationHandler(Context context, ResourceContext resourceContext, ResourceOperationView resourceOperationView) {
        if (resourceOperationView == null) {
            throw new RuntimeException("Operated view can not be null.");
        }
        this.mContext = context;
        this.resourceContext = resourceContext;
        this.operationView = resourceOperationView;
        this.operationView.setHandler(this);
        this.resourceLoader = new ResourceDownloadHandler(this.mContext, this.resourceContext);
        this.resourceLoader.setListener(this);
        this.resourceLoader.register();
        this.onlineManager = new RightsManager(this.resourceContext);
        this.importHandler = createImportHandler();
        this.mHandler = new Handler();
    }

    public static boolean checkFreeProduct(Resource resource, ResourceControllerManager resourceController) {
        String productId = resource.getProductId();
        if (TextUtils.isEmpty(resource.getOnlineId())) {
            List arrayList = new ArrayList();
            arrayList.add(resource.getHash());
            List resources = resourceController.getOnlineController().loadVersions(arrayList, true);
            if (!(resources == null || resources.isEmpty())) {
                resource.setOnlineId(((Resource) resources.get(0)).getOnlineId());
            }
            Log.i("Theme", "checkFreeProductByMihome: get online id = " + resource.getOnlineId());
        }
        if (!TextUtils.isEmpty(resource.getOnlineId())) {
            Resource onlineResource = resourceController.getOnlineController().fetchResource(resource.getOnlineId(), true);
            if (onlineResource != null) {
                productId = onlineResource.getProductId();
                resource.setProductId(productId);
                resource.setProductPrice(onlineResource.getProductPrice());
            }
            Log.i("Theme", "checkFreeProductByMihome: get product id = " + productId + " with price " + resource.getProductPrice());
        }
        return TextUtils.isEmpty(resource.getOnlineId()) ? true : resource.getProductPrice() <= 0;
    }

    private boolean isLocalIdValid() {
        return DeviceUtils.isReservedId(this.resource.getLocalId());
    }

    private void refreshResource() {
        new DownloadRightsTask(this, true).execute(new Void[0]);
        this.resourceLoader.isDownloaded(this.resource);
        this.operationView.refreshState();
    }

    final void startPurchase() {
        LoginListener loginCallback = new LoginCallback(this);
        if (AccountUtils.getLoginState() == LoginState.LOGOUT) {
            // The free check asks the store, so it runs off the main thread.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return ResourceOperationHandler.checkFreeProduct(resource, resourceController);
                }

                @Override
                protected void onPostExecute(Boolean free) {
                    if (free) {
                        new ProductBoughtCheckTask(ResourceOperationHandler.this).execute(new Void[0]);
                    } else {
                        AccountUtils.login((Activity) mContext, loginCallback);
                    }
                }
            }.execute(new Void[0]);
        } else {
            loginCallback.onResult(true);
        }
    }

    final ProductState queryPurchaseState() {
        String productId = this.resource.getProductId();
        if (TextUtils.isEmpty(productId)) {
            if (TextUtils.isEmpty(this.resource.getOnlineId())) {
                List arrayList = new ArrayList();
                arrayList.add(this.resource.getHash());
                List resources = this.resourceController.getOnlineController().loadVersions(arrayList, true);
                if (!(resources == null || resources.isEmpty())) {
                    this.resource.setOnlineId(((Resource) resources.get(0)).getOnlineId());
                }
                Log.i("Theme", "Check purchasing state: get online id = " + this.resource.getOnlineId());
            }
            if (!TextUtils.isEmpty(this.resource.getOnlineId())) {
                Resource onlineResource = this.resourceController.getOnlineController().fetchResource(this.resource.getOnlineId(), true);
                if (onlineResource != null) {
                    productId = onlineResource.getProductId();
                    this.resource.setProductId(productId);
                }
                Log.i("Theme", "Check purchasing state: get product id = " + productId);
            }
            if (TextUtils.isEmpty(productId)) {
                return ProductState.UNKOWN_PRODUCT;
            }
        }
        // Wait up to five seconds for the account information to become available.
        int i = 5;
        while (true) {
            i--;
            if (i < 0 || AccountUtils.getAccountInfo() != null) {
                if (i < 0) {
                    return ProductState.UNKOWN_USER;
                }
                try {
                    Boolean bool = (Boolean) OnlineRequestUrls.getBoughtStatus(productId).get(productId);
                    return (bool == null || !bool.booleanValue()) ? ProductState.NOT_BOUGHT : ProductState.HAS_BOUGHT;
                } catch (Exception e) {
                    e.printStackTrace();
                    return ProductState.UNKOWN_EXCEPTION;
                }
            } else {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e2) {
                }
                Log.i("Theme", "retrice account information: " + (5 - i));
            }
        }
    }

    final void updateResourceState() {
        this.onlineManager.downloadRights(this.resource);
        this.resourceLoader.isDownloaded(this.resource);
        this.operationView.refreshState();
    }

    private void reset() {
        this.localReady = false;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
        this.contentModel = new ResourcePathResolver(this.resource, this.resourceContext);
        this.statusModel = new ResourceStatusResolver(resource);
        reset();
        this.operationView.refreshState();
    }

    public void setController(ResourceControllerManager resourceController) {
        this.resourceController = resourceController;
        this.importHandler.addImportListener(this);
    }

    @Override
    public void onImportStart(ResourceImportTask importTask, Resource resource) {
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.resource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.resource.getOnlineId()))) {
            this.mHandler.post(new ViewRefreshAfterSync(this));
        }
    }

    @Override
    public void onImportSuccess(ResourceImportTask importTask, Resource resource) {
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.resource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.resource.getOnlineId()))) {
            this.statusModel.getStatus().setLocal(true);
            this.statusModel.getStatus().setOld(false);
            this.resource.mergeLocalProperties(resource);
            this.mHandler.post(new ViewRefreshAfterChange(this));
        }
    }

    public void setProgress(int pendingCount, String title) {
        this.progressInfo.pendingCount = pendingCount;
        this.progressInfo.title = title;
        this.operationView.refreshState();
    }

    @Override
    public void onImportFailure(ResourceImportTask importTask, Resource resource) {
        if ((resource.getDownloadPath() != null && resource.getDownloadPath().equals(this.resource.getDownloadPath())) || (resource.getOnlineId() != null && resource.getOnlineId().equals(this.resource.getOnlineId()))) {
            this.mHandler.post(new ViewRefreshAfterCheck(this));
        }
    }

    public final void onDownload() {
        this.retryCount = 0;
        refreshLocalState();
    }

    public void pickResource() {
        Intent intent = new Intent();
        String contentPath = this.contentModel.getContentPath();
        intent.putExtra("RESPONSE_PICKED_RESOURCE", contentPath);
        intent.putExtra("RESPONSE_TRACK_ID", this.resourceContext.getTrackId());
        if (this.resourceContext.getResourceFormat() == 3) {
            intent.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceHelper.getUri(contentPath));
        }
        Activity activity = (Activity) this.mContext;
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void onDownloadEventPerformed() {
        refreshResource();
    }

    /** The apply button: a picker hands the resource back, anything else is applied. */
    public void onApplyEventPerformed() {
        if (isPicker()) {
            pickResource();
        } else {
            applyResource();
        }
        this.operationView.refreshState();
    }

    /** Applies the local resource; the resource types that can be applied supply it. */
    protected void applyResource() {
    }

    protected boolean canApplyResource() {
        return isLocal2() && !isDownloading() && !isImporting();
    }

    public boolean isExchangeable() {
        return this.exchangeable;
    }

    public void onOpen() {
    }

    public void onCancel() {
        refreshResource();
    }

    public void onDelete() {
    }

    public void onFinish() {
        if (TextUtils.isEmpty(this.resource.getProductId())) {
            if (!com.xiaomi.common.library.util.NetworkUtils.isNetworkConnected(this.mContext)) {
                Toast.makeText(this.mContext, R.string.online_no_network, 1).show();
            }
            Log.i("Theme", "Fail to buy resource because of emtry product ID.");
            return;
        }
        startPurchase();
    }

    @Override
    public void onImportFinished() {
    }

    protected ResourceImportHandler createImportHandler() {
        return ResourceImportHandler.getInstance(this.resourceContext);
    }

    public boolean isProductBought() {
        return this.resource.isProductBought();
    }

    public int getPrice() {
        return this.resource.getProductPrice();
    }

    public boolean isLocal2() {
        return this.statusModel.getStatus().isLocal();
    }

    public boolean isOld() {
        return this.statusModel.getStatus().isOld();
    }

    public boolean isImporting() {
        return this.resource.getDownloadPath() != null && this.importHandler.isImporting(this.resource);
    }

    public boolean isDownloading() {
        return this.resource.getDownloadPath() != null && this.resourceLoader.checkDownloaded(this.contentModel.getOnlinePath());
    }

    public boolean canDelete() {
        return isLocal2() && !ResourceHelper.isSystemResource(this.contentModel.getMetaPath()) && !isLocalIdValid();
    }

    public PendingState getProgress() {
        return this.progressInfo;
    }

    protected boolean isLocalReady() {
        return this.localReady;
    }

    protected void refreshLocalState() {
        if (this.localReady) {
            onLocalReady();
        } else {
            new CheckRightsTask(this).execute(new Void[0]);
        }
    }

    protected void onLocalReady() {
    }

    public boolean isPicker() {
        return this.resourceContext.isPicker();
    }

    /** A finished download waits for its import; the bar shows it importing. */
    @Override
    public void onDownloadSuccessful(String path, String onlineId) {
        this.operationView.refreshState();
    }

    @Override
    public void onDownloadFailed(String path, String onlineId) {
        if (path.equals(this.resource.getDownloadPath())) {
            Toast.makeText(this.mContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
            this.operationView.refreshState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.resourceLoader.register();
    }

    @Override
    public void onDestroy() {
        this.resourceLoader.unregister();
        this.importHandler.removeImportListener(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public enum ProductState {
        HAS_BOUGHT,
        NOT_BOUGHT,
        UNKOWN_PRODUCT,
        UNKOWN_USER,
        UNKOWN_EXCEPTION
    }
}
