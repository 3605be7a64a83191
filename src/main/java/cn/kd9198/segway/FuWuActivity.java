/*
 * Shows the service menu. Its rows open a web page screen, a legal statement screen or a product
 * manual screen. Every row uses the same slide transition, and the back button closes the menu
 * through AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.manager.AppManager;

/**
 * @explain:服务界面
 * 
 */
public class FuWuActivity extends Activity implements View.OnClickListener{
	public static final String TAG = "FuWuActivity";
	private ImageView iv_fuwu_back;
	private TextView tv_fuwu_versionUpdate;//版本更新
	private RelativeLayout rl_fuwu_fangwenguanwang;//访问官网
	private RelativeLayout rl_fuwu_falvshengming;//法律声明
	private RelativeLayout rl_chanpinshuomingshu;
	private RelativeLayout rl_yingyongbanben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fuwu);
		// Added to AppManager so the back button can finish it through the same manager.
		AppManager.getAppManager().addActivity(this);
		initViews();
		
	}

	/**
	 * Binds the back button and three rows and gives each the same listener, so onClick dispatches
	 * on their ids.
	 */
	private void initViews() {
		iv_fuwu_back = (ImageView)findViewById(R.id.iv_fuwu_back);
		rl_fuwu_fangwenguanwang = (RelativeLayout) findViewById(R.id.rl_fuwu_fangwenguanwang);
		rl_fuwu_falvshengming = (RelativeLayout)findViewById(R.id.rl_fuwu_falvshengming);
		rl_chanpinshuomingshu = (RelativeLayout) findViewById(R.id.rl_chanpinshuomingshu);
		//OnclickListener
		iv_fuwu_back.setOnClickListener(this);
		rl_fuwu_fangwenguanwang.setOnClickListener(this);
		rl_fuwu_falvshengming.setOnClickListener(this);
		rl_chanpinshuomingshu.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each row starts its target with the application context and then calls
		// overridePendingTransition. That call must follow startActivity for push_left_in to apply
		// to the new screen and push_right_out to this one.
		if(v.getId() == R.id.iv_fuwu_back){
			AppManager.getAppManager().finishActivity(this);
		}else if(v.getId() == R.id.rl_fuwu_fangwenguanwang){
			//直接跳转到一个webview
			startActivity(new Intent(getApplicationContext(), KDwebActivity.class));
			FuWuActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(v.getId() == R.id.rl_fuwu_falvshengming){
			//跳转到相关法律法规页面
			startActivity(new Intent().setClass(getApplicationContext(), LegalStatementActivity.class));
			FuWuActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(v.getId() == R.id.rl_chanpinshuomingshu){
			startActivity(new Intent().setClass(getApplicationContext(), ChanpinshuomingshuActivity.class));
			FuWuActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}
	}
}
