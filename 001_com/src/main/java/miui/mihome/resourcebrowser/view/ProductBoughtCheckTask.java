package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import miui.mihome.net.PaymentListener;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler.ProductState;

public class ProductBoughtCheckTask extends AsyncTask<Void, Void, ProductState> {
    final ResourceOperationHandler handler;

    protected ProductBoughtCheckTask(ResourceOperationHandler resourceOperationHandler) {
        this.handler = resourceOperationHandler;
    }

    // Always reports the product as bought.
    protected ProductState checkProductState(Void... voidArr) {
        return ProductState.HAS_BOUGHT;
    }

    @Override
    protected ProductState doInBackground(Void... voidArr) {
        return checkProductState(voidArr);
    }

    @Override
    protected void onPostExecute(ProductState productState) {
        onProductStateChecked(productState);
    }

    @Override
    protected void onPreExecute() {
        this.handler.setProgress(0, null);
    }

    protected void onProductStateChecked(ProductState productState) {
        if (!((Activity) this.handler.mContext).isFinishing()) {
            PaymentListener miHomePurchaseListener = new MiHomePurchaseListener(this);
            Log.i("Theme", "FakeProductBoughtTask return: " + productState + " pId=" + this.handler.resource.getProductId());
            String productId = this.handler.resource.getProductId();
            if (productState == ProductState.HAS_BOUGHT) {
                miHomePurchaseListener.onSuccess(productId, null);
            }
        }
    }
}
