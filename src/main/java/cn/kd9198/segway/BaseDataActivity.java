/*
 * Device base-data screen: on creation it joins AppManager's activity list, wires the back arrow
 * and asks the shared MainActivity instance for getjiqima. Every onStart then calls getBaseData,
 * so each return to the screen repeats that request. The back arrow closes the screen through
 * AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataActivity extends Activity implements OnClickListener {
	public static final String TAG="BaseDataActivity";
	private ImageView iv_basedata_back; 
	private TextView tv_basedata_xuliehao;
	private TextView tv_basedata_jihuoriqi;
	private TextView tv_basedata_wendu;
	private TextView tv_basedata_moshi;
	private TextView tv_basedata_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basedata);
		AppManager.getAppManager().addActivity(this);
		iv_basedata_back=(ImageView) findViewById(R.id.iv_basedata_back);
		iv_basedata_back.setOnClickListener(this);
        // Runs once per creation, while getBaseData in onStart runs on every start.
        MainActivity.getMainActivity().getjiqima();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_basedata_back){
            AppManager.getAppManager().finishActivity(this);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		MainActivity.getMainActivity().getBaseData();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
	}
	 /**
	  * With ThreadMode.POSTING, EventBus calls this on the thread that posted the event, whatever
	  * the method name says.
	  */
	 @Subscribe(threadMode = ThreadMode.POSTING)
	    public void onEventMainThread(EventBean e) {
	}
	   
	   
	

}
