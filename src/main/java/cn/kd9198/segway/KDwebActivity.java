/*
 * Shows the vendor's home page in a full-screen WebView with JavaScript, file access and built-in
 * zoom enabled. The back key first steps back through the page history, and once there is none it
 * closes the screen through AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.kd9198.segway.manager.AppManager;

public class KDwebActivity extends Activity {
	private WebView WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kdweb);
		AppManager.getAppManager().addActivity(this);
		WebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = WebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		WebView.loadUrl("http://www.vendor.example/");
		// Installing a client keeps link navigation inside this WebView; the override defers to
		// the default, which lets the WebView load the URL itself.
		WebView.setWebViewClient(new webViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while there is history, so the user walks back through visited pages
		// first.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && WebView.canGoBack()) {
			WebView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				AppManager.getAppManager().finishActivity(this);
			// Returning false lets the key continue to default handling after the AppManager
			// finish call.
			return false;
		}
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
