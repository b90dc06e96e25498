package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.net.PaymentListener;

class PurchaseResultListener implements PaymentListener {
    final ProductStateTask task;

    PurchaseResultListener(ProductStateTask productStateTask) {
        this.task = productStateTask;
    }

    private void handlePurchaseResult(boolean isSuccess, int code) {
        this.task.handler.resource.setProductBought(isSuccess);
        if (isSuccess && !this.task.handler.isLocal2()) {
            new RefreshProductTask(this).execute(new Void[0]);
            this.task.handler.onDownloadEventPerformed();
        }
        this.task.handler.setProgress(-1, null);
        if (code == -4) {
            Toast.makeText(this.task.handler.mContext, R.string.account_abnormal_state, 1).show();
        } else if (code == -3 || code == -2) {
            Toast.makeText(this.task.handler.mContext, R.string.resource_server_out_of_service, 0).show();
        } else if (this.task.handler.isLocal2()) {
            if (isSuccess || code == -1) {
                new DownloadRightsTask(this.task.handler, false).execute(new Void[0]);
            } else {
                Toast.makeText(this.task.handler.mContext, R.string.resource_server_out_of_service, 0).show();
            }
        }
    }

    @Override
    public void onFailure(String str, int i, String str2, Bundle bundle) {
        handlePurchaseResult(i == 7, i);
        Log.i("Theme", "PaymentListener: purchase failed: code = " + i + " message = " + str2);
    }

    @Override
    public void onSuccess(String str, Bundle bundle) {
        handlePurchaseResult(true, 0);
        Log.i("Theme", "PaymentListener: purchase success");
    }
}
