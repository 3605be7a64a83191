/*
 * Static system message screen that is registered with AppManager on creation and closes through
 * it on any click, since the back image is the only view given this listener.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.kd9198.segway.manager.AppManager;

public class SystemMsgActivity extends Activity implements View.OnClickListener {

	private ImageView sytem_msg_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_msg);
		AppManager.getAppManager().addActivity(this);
		sytem_msg_back = (ImageView) findViewById(R.id.sytem_msg_back);
		sytem_msg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppManager.getAppManager().finishActivity(this);
	}
}
