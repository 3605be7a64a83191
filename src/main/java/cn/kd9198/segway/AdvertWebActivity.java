/*
 * Shows one fixed web page in a full-window WebView with JavaScript and zoom controls on and file
 * access off. Links open inside the WebView, and the back key walks its history before returning
 * to loginActivity.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.kd9198.segway.manager.AppManager;

public class AdvertWebActivity extends Activity {
	public static final String TAG = "AdvertWebActivity";

	private WebView advertweb_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_advertweb);

		AppManager.getAppManager().addActivity(this);

		advertweb_webview = (WebView) findViewById(R.id.advertweb_webview);

		WebSettings webSettings = advertweb_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);

		advertweb_webview.loadUrl("http://advert.example/h.sample?cv=sample&sm=sample");

		advertweb_webview.setWebViewClient(new webViewClient());
	}

	// 内部类
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The base method returns false, so the WebView loads the link itself instead of
			// handing it to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Back steps through page history first. With no history, back opens loginActivity and
	 * finishes this screen. Returning false leaves the key to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& advertweb_webview.canGoBack()) {
			advertweb_webview.goBack();// 返回前一个页面

			return true;
		}

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !advertweb_webview.canGoBack()) {
			startActivity(new Intent().setClass(getApplicationContext(),
					loginActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

			// finishActivity runs after startActivity, so the login screen replaces this one
			// instead of sitting above it.
			AppManager.getAppManager().finishActivity(this);
		}

		return false;
	}
}
