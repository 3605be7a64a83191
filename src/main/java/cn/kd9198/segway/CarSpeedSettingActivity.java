/*
 * Shows and changes a speed-limit value held by the device behind MainActivity. Creation calls
 * GetXiansu, and the value comes back as an EventBean through EventBus, which the activity joins
 * between onStart and onStop. isGetXiansu gates the display: the first event seen while it is true
 * sets the text to the value plus "km/h" and clears the flag, so later events leave the text
 * alone. Tapping the value row opens an action sheet of the limits 6 to 12. Each choice sets the
 * flag, sends SetXiansu with that byte and then GetXiansu, so the next event refreshes the shown
 * value.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.widget.ActionSheetDialog;
import cn.kd9198.segway.widget.ActionSheetDialog.OnSheetItemClickListener;
import cn.kd9198.segway.widget.ActionSheetDialog.SheetItemColor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarSpeedSettingActivity extends Activity implements
		OnClickListener {
	public static final String TAG = "CarSpeedSettingActivity";

	private ImageView iv_carspeed_setting_back;
	private RelativeLayout rl_carspeed_setting_value;
	private TextView tv_carspeed_value;
   
    /**
     * Last value shown from an event. The sheet choices do not write it; only the event handler
     * does.
     */
    private int Xiansu;
   
    /**
     * Starts true so the answer to the GetXiansu sent in onCreate is displayed.
     */
    private boolean isGetXiansu=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carspeedsetting);
		AppManager.getAppManager().addActivity(this);
		iv_carspeed_setting_back = (ImageView) findViewById(R.id.iv_carspeed_setting_back);
		rl_carspeed_setting_value = (RelativeLayout) findViewById(R.id.rl_carspeed_setting_value);
		iv_carspeed_setting_back.setOnClickListener(this);
		rl_carspeed_setting_value.setOnClickListener(this);
		tv_carspeed_value = (TextView) findViewById(R.id.tv_carspeed_value); 
		MainActivity.getMainActivity().GetXiansu();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean e) {
        	// Any EventBean counts as the answer while the flag is set; with the flag false the
        	// event is ignored here.
        	if(isGetXiansu){
        		Log.i(TAG, "Eventbus传递的消息:限速"+e.getXiansu());
        		Xiansu=e.getXiansu();
            	tv_carspeed_value.setText(Xiansu + "km/h");
        		isGetXiansu=false;
        	}
		
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_carspeed_setting_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rl_carspeed_setting_value) {
			// Each item below repeats one pattern with a fixed limit; the which index passed to
			// onClick is not read.
			new ActionSheetDialog(this)
					.builder()
					.setTitle(
							getResources().getString(R.string.xiansuzhi))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("6", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Re-arm the flag before sending, so the event that follows
									// GetXiansu updates the text.
									isGetXiansu=true;
									// Local byte that shadows the Xiansu field; the field changes
									// only when the reply event arrives.
									byte Xiansu=6;
									// Set first, then read back, so the displayed value is what
									// the event carries after the change rather than the chosen
									// item itself.
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
								
							})
					.addSheetItem("7", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									isGetXiansu=true;
									byte Xiansu=7;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							})
					.addSheetItem("8", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									isGetXiansu=true;
									byte Xiansu=8;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							})
					.addSheetItem("9", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									isGetXiansu=true;
									byte Xiansu=9;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							})
					.addSheetItem("10", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									isGetXiansu=true;
									byte Xiansu=10;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							})
					.addSheetItem("11", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									isGetXiansu=true;
									byte Xiansu=11;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							})
					.addSheetItem("12", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Highest limit offered; values outside 6 to 12 cannot be
									// picked from this sheet.
									isGetXiansu=true;
									byte Xiansu=12;
									MainActivity.getMainActivity().SetXiansu(Xiansu);
									MainActivity.getMainActivity().GetXiansu();
									
								}
							}).show();
		}
	}
}
