/*
 * Keeps every link inside the payment WebView, shows the activity's indeterminate progress while a
 * page loads, and watches for the charge-result page. When a finished page's path matches, the
 * owner's paymentDone flag is set and the recharge result is shown. Later matches are skipped
 * while the flag stays true.
 */
package com.xiaomi.xmsf.payment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient extends WebViewClient {

  final WebPaymentFragment owner;

  PaymentWebViewClient(WebPaymentFragment h) {
    owner = h;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Every URL loads in this same view, and returning true stops the system from handling it.
    view.loadUrl(url);
    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (owner.getActivity() != null) {
      owner.getActivity().setProgressBarIndeterminateVisibility(true);
    }
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (owner.getActivity() != null) {
      owner.getActivity().setProgressBarIndeterminateVisibility(false);
    }
    super.onPageFinished(view, url);
    if (!owner.paymentDone) {
      Uri uri = Uri.parse(url);
      if (uri != null && TextUtils.equals(uri.getPath(), "/api/bill/informchargeresult.do")) {
        owner.paymentDone = true;
        owner.showRechargeResult(owner.rechargeId, owner.denomination);
      }
    }
  }
}
