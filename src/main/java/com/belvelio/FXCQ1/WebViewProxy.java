/*
 * Wraps a Tencent X5 WebView that hosts the H5 game. The constructor configures settings, exposes
 * AppJavascriptInterface to page scripts and installs both clients; load() then opens the page.
 * When the page finishes, the host MainActivity swaps its loading background for the web view and
 * webLoad becomes true. Native results go back to the page through callJsFuction, which builds a
 * quoted JavaScript call. Init results that arrive before MainActivity reports init success are
 * parked in a FIFO queue and replayed by callQueueFunction.
 */
package com.belvelio.FXCQ1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.belvelio.FXCQ1.utils.MrH5Log;
import com.callaren.sdk.utils.MrLogger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class WebViewProxy {
	protected static final String TAG = "WebViewProxy";

	private Activity mAct;
	private WebView mWebView;

	/**
	 * Set true on the first onPageFinished and never reset here, so later reloads keep it true.
	 */
	private boolean webLoad = false;

	/**
	 * Returning false from the three dialog hooks leaves alert, confirm and prompt to the
	 * WebView's default handling; the other hooks only log.
	 */
	WebChromeClient myWebChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return false;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			MrLogger.d("WebViewProxy  onProgressChanged: " + newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			MrLogger.d("WebViewProxy  onReceivedIcon: ");
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			MrLogger.d("WebViewProxy  onReceivedTitle: " + title);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			MrLogger.d("WebViewProxy  onReceivedTouchIconUrl: " + url);
		}
	};

	WebViewClient myWebViewClient = new WebViewClient() {

		// Starts at client creation and is reset in each onPageStarted, so the logged cost
		// measures the latest page load.
		private long iStartTime = System.currentTimeMillis();

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			MrLogger.d("WebViewProxy  onPageFinished ");
			MrLogger.d("WebViewProxy  Webview loaded cost : "
					+ (System.currentTimeMillis() - iStartTime));
			webLoad = true;
			// The cast requires the proxy to be built with a MainActivity; any other Activity
			// makes this throw ClassCastException when the page finishes.
			MainActivity act = (MainActivity) mAct;
			// 加载完成后关闭 动画 显示webview
			act.setBackgroundVisible(false);
			act.setWebViewVisible(true);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			iStartTime = System.currentTimeMillis();
			MrLogger.d("WebViewProxy  onPageStarted");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// False lets the WebView load every navigated URL itself instead of handing it to the
			// app.
			return false;
		}
	};

	/**
	 * Each entry is a two-element list, function name then argument, as built in
	 * jsInitResultCallback.
	 */
	private Queue<List<String>> queue = new LinkedList();

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public WebViewProxy(Activity act, WebView webView) {
		mAct = act;
		mWebView = webView;
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings
				.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Page scripts reach the bridge under the name mrsdk; the interface receives this proxy as
		// well as the activity.
		mWebView.addJavascriptInterface(new AppJavascriptInterface(mAct, this),
				"mrsdk");

		mWebView.setWebViewClient(myWebViewClient);
		mWebView.setWebChromeClient(myWebChromeClient);

	}

	/**
	 * 加载游戏
	 * 
	 * @param url
	 */
	public void load(String url) {

		mWebView.loadUrl(url);
	}

	public boolean isWebLoad() {
		return webLoad;
	}

	/**
	 * Polls until empty, so entries run in arrival order and each runs once. It does not check the
	 * init flag itself, so calling it early replays them immediately.
	 */
	public void callQueueFunction() {
		List<String> param;
		while ((param = queue.poll()) != null) {
			// Only init-result entries get the extra log lines that the direct path in
			// jsInitResultCallback writes.
			if (param.get(0).equals("CommonMrSdk.initResult")) {
				MrH5Log.show("初始化结果回调(调用js CommonMrSdk.initResult)");
				MrH5Log.show("初始化回调参数：" + param.get(1));
			}
			callJsFuction(param.get(0), param.get(1));
		}
	}

	/**
	 * Sdk初始化成功后，回调到页面
	 * 
	 * @param func
	 * @param param
	 */
	public void jsInitResultCallback(String func, String param) {

		// Until MainActivity reports success, the call is queued rather than made, and nothing in
		// this method drains the queue; callQueueFunction must be called later.
		if (!MainActivity.isBelvelioInitSuccess()) {
			MrLogger.d("*******************isMaoerInitSuccess:"
					+ MainActivity.isBelvelioInitSuccess());
			List<String> paramList = new ArrayList<String>();

			paramList.add(func);
			paramList.add(param);
			queue.offer(paramList);
			return;
		}
		MrH5Log.show("初始化结果回调(调用js CommonMrSdk.initResult)");
		MrH5Log.show("初始化回调参数：" + param);
		callJsFuction(func, param);
	}

	/**
	 * 调用页面js函数，参数以字符串传入
	 * 
	 * @param func
	 * @param param
	 */
	public void callJsFuction(final String func, String param) {
		// Backslashes are doubled first so that the ones added for quotes and newlines are not
		// doubled again; for example, it's becomes it\'s.
		if (param != null) {
			// 转义后再放入js单引号字符串
			param = param.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
		}
		// A null param skips escaping and is concatenated as the text null, so the page receives
		// the string 'null', not a JS null.
		param = "'" + param + "'";
		// Example: func CommonMrSdk.initResult with param ok gives
		// javascript:CommonMrSdk.initResult('ok').
		String url = new Formatter().format("javascript:%s(%s)", func, param)
				.toString();
		// Below JELLY_BEAN_MR2 the call runs by loading the javascript: URL; otherwise
		// evaluateJavascript is used and the script's return value is only logged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebView.loadUrl(url);
		} else {
			mWebView.evaluateJavascript(url, new ValueCallback<String>() {

				@Override
				public void onReceiveValue(String value) {
					MrLogger.d("js返回的结果为:" + value);
				}
			});
		}

	}

	public WebView getWebView() {
		return mWebView;
	}

}
