/*
 * Shows the other-settings layout without a title bar. Any click routed to this listener, which is
 * wired only to the back label, closes the screen through AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.kd9198.segway.manager.AppManager;

/**
 * 其他设置(MoreActivity的"其他设置"行), 只有标题和返回
 */
public class OtherActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_other);
		AppManager.getAppManager().addActivity(this);
		findViewById(R.id.tv_other_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppManager.getAppManager().finishActivity(this);
	}
}
