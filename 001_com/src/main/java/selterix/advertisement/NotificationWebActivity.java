/*
 * Shows an ad page in a WebView, using either the URL passed as the ADERTISEMENT_URL extra or a
 * default page, with the device request parameters from AdUtils appended. Page script can call
 * back through the ExchangeInfo object registered as exchangeInfo, to open a social profile or to
 * go back when its dialog closes. ResourceWebViewClient sends detail links on two store hosts to
 * this app's own activities and hides the progress bar when a page finishes. onStart decides on
 * each start whether the page or the no-network view is visible.
 */
package selterix.advertisement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;

public class NotificationWebActivity extends Activity {
	WebView webView;
	String officialHost = "store.example";
	String officialMobileHost = "m.store.example";
	/**
	 * Matches a lowercase, hyphenated 8-4-4-4-12 hex id. detailPathPattern requires that id right
	 * after /detail/ and allows any suffix, so /detail/<id>/more matches but an id with uppercase
	 * letters does not.
	 */
	String uuidPattern = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
	String detailPathPattern = ("/detail/" + this.uuidPattern + ".*");
	ExchangeInfo exchangeInfo = new ExchangeInfo();
	private View noNetworkView;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature has to be requested before setContentView, or the window throws.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.welfare_view);
		webView = (WebView) findViewById(R.id.welfare_webview);
		// no network view
		noNetworkView = findViewById(R.id.no_network_welfare);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		String adUrl = getIntent().getStringExtra("ADERTISEMENT_URL");
		if (TextUtils.isEmpty(adUrl)) {
			adUrl = "http://ads.example/welfare";
			adUrl = AdUtils.appendParams(adUrl, AdUtils.buildRequestParams(this));
			Log.i("NotificationWebActivity", "url is " + adUrl);
		} else {
			adUrl = AdUtils.appendParams(adUrl, AdUtils.buildRequestParams(this));
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// When offline, cached copies are used whenever they exist, however old they are.
		if (ActiveTracker.isNetworkAvailable(getApplicationContext())) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				NotificationWebActivity.this.setProgress(0x64 * newProgress);
			}
		});
		webView.loadUrl(adUrl);
		webView.setWebViewClient(getWebViewClient());
		// Page script reaches ExchangeInfo through the global name exchangeInfo. Its calls come in
		// on a WebView thread, not the UI thread, which is why setDialogState posts its work to
		// the main looper.
		webView.addJavascriptInterface(this.exchangeInfo, "exchangeInfo");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The check runs in onStart rather than onCreate, so coming back to the activity after the
		// connection changes updates which view is shown.
		if (!ActiveTracker.isNetworkAvailable(this)) {
			noNetworkView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			noNetworkView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	protected WebViewClient getWebViewClient() {
		return new ResourceWebViewClient();
	}

	/**
	 * Returns true only when the host is one of the two store hosts and the path matches
	 * detailPathPattern. The URL is then opened by an ACTION_VIEW intent limited to this package,
	 * and the WebView does not load it. Any other URL returns false and loads in the WebView.
	 */
	protected boolean handleDetailUrl(String url) {
		boolean success = false;
		// Open theme detail pages inside this app.
		Uri mUrl = Uri.parse(url);
		if ((mUrl != null)
				&& (this.officialHost.equals(mUrl.getHost()) || this.officialMobileHost
						.equals(mUrl.getHost()))
				&& (mUrl.getPath() != null)
				&& (mUrl.getPath().matches(this.detailPathPattern))) {
			mUrl.getScheme();
			Intent intent = new Intent(Intent.ACTION_VIEW, mUrl);
			intent.setPackage(getPackageName());

			startActivity(intent);
			success = true;
		}

		return success;
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView history and leaves the activity only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns true exactly when getPackageInfo finds the package. A missing package is logged and
	 * gives false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		boolean localFound = false;
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;

		try {
			info = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NotificationWebActivity",
					"Cannot found local app with package name : " + packageName);
		}

		if (info != null) {
			localFound = true;
		}

		if (localFound) {
			installed = true;
		}

		return installed;
	}

	public class ExchangeInfo {

		public void openWeibo() {
			// Tries the profile in the installed app first. If the app is missing or no activity
			// accepts the intent, it falls back to a web profile page, and if that also fails it
			// shows a long toast.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (NotificationWebActivity.isAppInstalled(
							NotificationWebActivity.this.getApplicationContext(), "com.sina.weibo")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("sinaweibo://userinfo?uid=1000000000&extparam=100103q=示例应用&t=2"));
						intent.setPackage("com.sina.weibo");
						try {
							NotificationWebActivity.this.startActivity(intent);
							return;
						} catch (ActivityNotFoundException ex) {
							// fall back to the web profile page
						}
					}

					Intent intent = new Intent();
					intent.setData(Uri.parse("http://weibo.cn/u/1000000000"));
					try {
						NotificationWebActivity.this.startActivity(intent);
						return;
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(NotificationWebActivity.this.getApplicationContext(),
								"您尚未安装微博，请先下载安装", Toast.LENGTH_LONG).show();
					}
				}

			});
		}

		/**
		 * Only a closing dialog (false) does anything: it goes back one page, or leaves the
		 * activity when there is no history. The work is posted to the main looper because the
		 * WebView must be used on the UI thread.
		 */
		public void setDialogState(boolean isShowing) {
			Log.i("NotificationWebActivity", "setDialogState is " + isShowing);
			if (!isShowing) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (NotificationWebActivity.this.webView.canGoBack()) {
							NotificationWebActivity.this.webView.goBack();
						} else {
							NotificationWebActivity.super.onBackPressed();
						}
					}
				});
			}
		}
	}

	public class ResourceWebViewClient extends
			WebViewClient {

		protected ResourceWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleDetailUrl(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden after the first finished page, and this class never shows it
			// again.
			progressBar.setVisibility(View.GONE);
		}
	}
}
