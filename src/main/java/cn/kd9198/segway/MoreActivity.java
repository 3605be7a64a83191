/*
 * Menu screen of rows that each open another screen, plus a back image that closes this one.
 * onCreate sets up the window, registers the activity with AppManager and calls initViews, which
 * wires all eleven views to this activity as their single click listener. onClick picks the target
 * by view id. A stored "cartype" value of 1 hides six rows, so only the back image and four rows
 * stay usable.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.SharePrefUtil;

public class MoreActivity extends Activity implements OnClickListener{
	private RelativeLayout rl_CarSpeed_setting;
	private RelativeLayout rl_more_chuanganqi_setting;
	private RelativeLayout rl_more_other_setting;
	private ImageView iv_more_activity_back;
	private RelativeLayout rl_more_gujianshengji;
	private RelativeLayout rl_more_jibenxinxi;
	private RelativeLayout rl_more_dianchixinxi;
	private RelativeLayout rl_more_sudulicheng;
	private RelativeLayout rl_more_lingmindu;
	private RelativeLayout rl_more_dongli;
	private RelativeLayout rl_light_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 窗口设置为无标题模式
		setContentView(R.layout.more_activity);
		// Registering here is what lets the back branch in onClick close this screen through the
		// same AppManager instance.
		AppManager.getAppManager().addActivity(this);
		initViews();
	}
	/**
	 * Must run after setContentView, since findViewById looks up the layout inflated there; a
	 * missing id would give null and the setOnClickListener calls below would throw.
	 */
	private void initViews() {
		iv_more_activity_back = (ImageView) findViewById(R.id.iv_more_activity_back);
		rl_CarSpeed_setting = (RelativeLayout) findViewById(R.id.rl_CarSpeed_setting);
		rl_more_chuanganqi_setting = (RelativeLayout) findViewById(R.id.rl_more_chuanganqi_setting);
		rl_more_other_setting = (RelativeLayout) findViewById(R.id.rl_more_other_setting);
		rl_more_gujianshengji = (RelativeLayout) findViewById(R.id.rl_more_gujianshengji);
		rl_more_jibenxinxi = (RelativeLayout) findViewById(R.id.rl_more_jibenxinxi);
		rl_more_dianchixinxi = (RelativeLayout) findViewById(R.id.rl_more_dianchixinxi);
		rl_more_sudulicheng = (RelativeLayout) findViewById(R.id.rl_more_sudulicheng);
		rl_more_lingmindu = (RelativeLayout) findViewById(R.id.rl_more_lingmindu);
		rl_more_dongli = (RelativeLayout) findViewById(R.id.rl_more_dongli);
		rl_light_setting = (RelativeLayout) findViewById(R.id.rl_light_setting);
		iv_more_activity_back.setOnClickListener(this);
		rl_CarSpeed_setting.setOnClickListener(this);
		rl_more_chuanganqi_setting.setOnClickListener(this);
		rl_more_other_setting.setOnClickListener(this);
		rl_more_gujianshengji.setOnClickListener(this);
		rl_more_jibenxinxi.setOnClickListener(this);
		rl_more_dianchixinxi.setOnClickListener(this);
		rl_more_sudulicheng.setOnClickListener(this);
		rl_more_lingmindu.setOnClickListener(this);
		rl_more_dongli.setOnClickListener(this);
		rl_light_setting.setOnClickListener(this);
		
		// The default of 0 applies when the key was never stored, so every row shows unless the
		// value is exactly 1. GONE removes a row from the layout instead of leaving a blank gap,
		// and a hidden row cannot receive clicks even though its listener stays attached.
		if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
			rl_CarSpeed_setting.setVisibility(View.GONE);
			rl_more_chuanganqi_setting.setVisibility(View.GONE);
			rl_more_lingmindu.setVisibility(View.GONE);
			rl_more_dongli.setVisibility(View.GONE);
			rl_light_setting.setVisibility(View.GONE);
			rl_more_gujianshengji.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_more_activity_back){
			// Closes only this screen; nothing else is cleared.
			AppManager.getAppManager().finishActivity(this);
		}else if(v.getId()==R.id.rl_CarSpeed_setting){
			// The application context here only names the package for the explicit target class;
			// startActivity itself is called on this activity, so the new screen opens in the
			// current task.
			Intent intent = new Intent(getApplicationContext(), CarSpeedSettingActivity.class);
			startActivity(intent);
			// Called right after startActivity so the slide animation applies to this transition
			// instead of the system default; every branch below repeats this same pair of
			// animations.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_chuanganqi_setting){
			Intent intent = new Intent(getApplicationContext(), ChuanganqiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_other_setting){
			Intent intent = new Intent(getApplicationContext(), OtherActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_jibenxinxi){
			Intent intent = new Intent(getApplicationContext(), BaseDataActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_dianchixinxi){
			Intent intent = new Intent(getApplicationContext(), BatteryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_sudulicheng){
			Intent intent = new Intent(getApplicationContext(), SpeedAndDistanceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_lingmindu){
			Intent intent = new Intent(getApplicationContext(), LingminduActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_dongli){
			Intent intent = new Intent(getApplicationContext(), DongliActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_light_setting){
			Intent intent = new Intent(getApplicationContext(), LightSettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_more_gujianshengji){
			Intent intent = new Intent(getApplicationContext(), GujianshengjiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		
	}

}
