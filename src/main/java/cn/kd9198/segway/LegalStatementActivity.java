/*
 * Displays the privacy statement page in a WebView, picking the English page when the device's
 * default locale language is "en" and the other page for any other language. JavaScript, file
 * access and zoom are enabled on the view, and tapping the back icon closes the screen through
 * AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.kd9198.segway.manager.AppManager;

import java.util.Locale;

public class LegalStatementActivity extends Activity implements View.OnClickListener {

	private ImageView iv_falvshengming_back;
	private WebView webview_falvshengming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_legalstatement);
		AppManager.getAppManager().addActivity(this);
		iv_falvshengming_back = (ImageView) findViewById(R.id.iv_falvshengming_back);
		webview_falvshengming = (WebView) findViewById(R.id.webview_falvshengming);
		iv_falvshengming_back.setOnClickListener(this);
		// This looks up the same view as webview_falvshengming; the settings and URL are applied
		// through this second reference.
		WebView protocol = (WebView) findViewById(R.id.webview_falvshengming);
		WebSettings webSettings = protocol.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		Locale locale = Locale.getDefault();
		// Only the language code is compared, so en_US and en_GB both get the English page, while
		// zh or fr get the other one.
		if (locale.getLanguage().equals("en")) {
			protocol.loadUrl("http://www.vendor.example/m/privacy_in.html");
		} else {
			protocol.loadUrl("http://www.vendor.example/m/privacy.html");
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only view using this listener, so any click closes the screen.
		AppManager.getAppManager().finishActivity(this);
	}

}
