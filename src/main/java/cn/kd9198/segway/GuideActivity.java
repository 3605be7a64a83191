/*
 * Shows a full-screen guide layout with a single button. Clicking it opens the login screen with a
 * slide animation and closes this screen through AppManager, so the guide does not stay behind it.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.kd9198.segway.manager.AppManager;

/**
 * 引导页: 首次启动(first_login为空)时由splashActivity打开, 按钮进入登录界面
 */
public class GuideActivity extends Activity implements View.OnClickListener{
	private Button but_guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity);
		AppManager.getAppManager().addActivity(this);
		but_guide_start = (Button) findViewById(R.id.but_guide_start);
		but_guide_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getApplicationContext(), loginActivity.class));
		// Called right after startActivity so the animation applies to this launch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		AppManager.getAppManager().finishActivity(this);
	}
}
