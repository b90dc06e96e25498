/*
 * Shows a web payment page in a WebView and hands off to ChargeFragment to query the result.
 * onCreateView reads the URL, recharge id and denomination from the arguments and gives the
 * WebView a touch listener and a PaymentWebViewClient, both built on this fragment. onDestroyView
 * clears every WebView cookie when the page goes away.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.mihome2.R;

public class WebPaymentFragment extends com.actionbarsherlock.app.SherlockFragment {
    private String mUrl;
    private WebView webView;

    /**
     * These fields are package-visible and are reset from the arguments each time the view is
     * created.
     */
    long denomination;
    boolean paymentDone;
    String rechargeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paytool_web, container, false);
        mUrl = getArguments().getString("payment_url");
        rechargeId = getArguments().getString("payment_recharge_id");
        denomination = getArguments().getLong("payment_denomination");
        paymentDone = false;
        webView = (WebView) root.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on for the loaded page.
        settings.setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new TouchFocusListener(this));
        webView.setWebViewClient(new PaymentWebViewClient(this));
        // With no URL the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The CookieSyncManager instance is created before CookieManager is used.
        CookieSyncManager.createInstance(getActivity());
        // This removes all cookies in the WebView store, not only those from this page.
        CookieManager.getInstance().removeAllCookie();
        // Turns off the activity's title-bar progress indicator when the page closes.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Opens ChargeFragment with payment_query_immediate set, reusing the instance getFragmentManager().eW returns
     * for its class name when there is one.
     */
    void showRechargeResult(String rechargeId, long denomination) {
        ChargeFragment chargeFragment = null;
        // getFragmentManager() is checked for null, so a detached fragment still builds a new
        // ChargeFragment.
        if (getFragmentManager() != null) {
            chargeFragment = (ChargeFragment) getFragmentManager().findFragmentByTag(
                    ChargeFragment.class.getSimpleName());
        }
        if (chargeFragment == null) {
            chargeFragment = new ChargeFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putLong("payment_denomination", denomination);
        bundle.putString("payment_recharge_id", rechargeId);
        // Asks ChargeFragment to query the recharge as soon as it opens.
        bundle.putBoolean("payment_query_immediate", true);
        chargeFragment.setArguments(bundle);
        ((RechargeActivity) getActivity()).showFragment(chargeFragment, true);
    }
}
