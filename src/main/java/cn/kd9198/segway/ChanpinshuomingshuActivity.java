/*
 * Shows a product manual page in a WebView. It loads the English URL when the default locale's
 * language is "en" and the other URL otherwise. The back arrow closes the screen through
 * AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.kd9198.segway.manager.AppManager;

import java.util.Locale;

public class ChanpinshuomingshuActivity extends Activity implements
		OnClickListener {
	private ImageView iv_chanpinshuoming_back;
	private WebView iv_chanpinshuoming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chanpinshuoming);
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	private void initViews() {
		iv_chanpinshuoming_back = (ImageView) findViewById(R.id.iv_chanpinshuoming_back);
		iv_chanpinshuoming = (WebView) findViewById(R.id.iv_chanpinshuoming);
		/* load url */
		WebSettings webSettings = iv_chanpinshuoming.getSettings();
		// JavaScript stays on for the page, while local file access and both file-URL access
		// switches are turned off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(true);
		Locale locale = Locale.getDefault();
		// Only the language code is compared: en_US and en_GB both load the English page, while
		// zh_CN or fr_FR load the other one.
		if (locale.getLanguage().equals("en")) {
			iv_chanpinshuoming
					.loadUrl("http://www.manual.example/m/specification_in.html");
		} else {
			iv_chanpinshuoming
					.loadUrl("http://www.manual.example/m/specification.html");
		}

		iv_chanpinshuoming_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closes on any click; the back arrow is the only view given this listener.
		AppManager.getAppManager().finishActivity(this);
	}
}
