package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;

import miui.mihome.net.PaymentListener;

class MiHomePurchaseListener implements PaymentListener {
    final ProductBoughtCheckTask task;

    MiHomePurchaseListener(ProductBoughtCheckTask productBoughtCheckTask) {
        this.task = productBoughtCheckTask;
    }

    private void handleMiHomePurchase(boolean isSuccess, int code) {
        this.task.handler.resource.setProductBought(isSuccess);
        if (isSuccess && !this.task.handler.isLocal2()) {
            new OnlineSyncTask(this).execute(new Void[0]);
            this.task.handler.updateResourceState();
        }
        this.task.handler.setProgress(-1, null);
        if (this.task.handler.isLocal2() && this.task.handler.onlineManager.downloadRights(this.task.handler.resource) == 0) {
            this.task.handler.localReady = true;
            this.task.handler.refreshLocalState();
        }
    }

    @Override
    public void onFailure(String str, int i, String str2, Bundle bundle) {
    }

    @Override
    public void onSuccess(String str, Bundle bundle) {
        handleMiHomePurchase(true, 0);
        Log.i("Theme", "PaymentListener: mihome purchase success");
    }
}
