/*
 * Decides whether the handler's resource must be paid for and passes the outcome to a
 * PurchaseResultListener. In the background it asks the handler for the purchase state. If the
 * resource is not bought, it requests an order from the server: a zero-fee order counts as already
 * bought, and any other order's data is kept. Back on the main thread, a bought state reports
 * success, a kept order goes to PaymentManager for payment, and each failure state reports its own
 * negative code.
 */
package miui.mihome.resourcebrowser.view;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import miui.mihome.net.PaymentListener;
import miui.mihome.net.PaymentManager;
import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.controller.online.HttpStatusException;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUtils;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler.ProductState;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductStateTask extends AsyncTask {
    final ResourceOperationHandler handler;
    /**
     * This order JSON is written in doInBackground and read in onPostExecute; AsyncTask makes the
     * write visible there. A null or empty value means no order was obtained.
     */
    private String orderData;

    @Override
    protected void onPostExecute(Object obj) {
        handleProductState((ProductState) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return queryProductState((Void[]) objArr);
    }

    protected ProductStateTask(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        this.handler.setProgress(0, null);
    }

    protected ProductState queryProductState(Void... params) {
        ProductState state = this.handler.queryPurchaseState();
        if (state == ProductState.NOT_BOUGHT) {
            try {
                // The account info must be present; if it is null, the dereference throws and the
                // generic catch below absorbs the exception.
                String response = RequestUtils.readStreamToString(NetworkHelper.fetch(OnlineRequestUrls.getCreateOrderUrl(((Account) AccountUtils.getAccountInfo().first).name, this.handler.resource.getProductId())));
                JSONObject jObject = new JSONObject(response);
                // Only an errcode of 200 is used; any other reply leaves orderData unset and the
                // state at NOT_BOUGHT.
                if (jObject.getInt("errcode") == 200) {
                    JSONObject dataObject = (JSONObject) jObject.get("data");
                    // Example: an orderFee of 0 turns the state into HAS_BOUGHT, so no payment
                    // starts; a fee of 100 keeps the order data for payment.
                    if (dataObject.getInt("orderFee") == 0) {
                        Log.i("MiHomeLog-Theme", "Auto purchasing because of free resource.");
                        state = ProductState.HAS_BOUGHT;
                    } else {
                        this.orderData = dataObject.toString();
                    }
                }
            } catch (HttpStatusException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The state ends as NOT_BOUGHT with no order data after a caught failure or a non-200
            // reply. That case is only logged here, and handleProductState reports it as code -3.
            if (state == ProductState.NOT_BOUGHT && TextUtils.isEmpty(this.orderData)) {
                Log.i("MiHomeLog-Theme", " Fail to getting order.");
            }
        }
        return state;
    }

    protected void handleProductState(ProductState result) {
        // If the activity is finishing, the listener is never called.
        if (!((Activity) this.handler.mContext).isFinishing()) {
            PaymentListener callback = new PurchaseResultListener(this);
            Log.i("MiHomeLog-Theme", "ProductBoughtTask return: " + result + " pId=" + this.handler.resource.getProductId());
            String pId = this.handler.resource.getProductId();
            // Failure codes: -1 for an unknown product, -2 for an exception during the check, -3
            // for no order, and -4 for an abnormal account. Any other state gets no callback.
            if (result == ProductState.HAS_BOUGHT) {
                callback.onSuccess(pId, null);
            } else if (result == ProductState.NOT_BOUGHT) {
                if (TextUtils.isEmpty(this.orderData)) {
                    callback.onFailure(pId, -3, "fail to get purchasing order: " + pId, null);
                } else {
                    // The pay call needs mContext to be an Activity; payment results come back to
                    // the same callback.
                    PaymentManager.create(this.handler.mContext).pay((Activity) this.handler.mContext, null, this.orderData, null, callback);
                }
            } else if (result == ProductState.UNKOWN_PRODUCT) {
                callback.onFailure(pId, -1, "unkown product: productId=" + pId, null);
            } else if (result == ProductState.UNKOWN_EXCEPTION) {
                callback.onFailure(pId, -2, "checkProductState throw exception productId=" + pId, null);
            } else if (result == ProductState.UNKOWN_USER) {
                callback.onFailure(pId, -4, "abnormal account", null);
            }
        }
    }
}
