/*
 * Shows the vehicle's lock screen: a lock-state background, a battery bar, a three-level engine
 * bar and a remaining-range label, plus buttons that open the settings and "more" screens. Tapping
 * the background asks for confirmation, then sends the current lock state to MainActivity and,
 * after a 300 ms background delay, asks MainActivity through mHandler to read the lock state back.
 * The reply is expected to come into the static sendSuoding, which redraws the background and
 * updates the shared suoche_state. sendSuoding and setBattery touch views found in onCreateView,
 * so that method must have run before either is called.
 */
package cn.kd9198.segway.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.MoreActivity;
import cn.kd9198.segway.PersonSettingActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.NumberProgressBar;

public class carSuoding_fragment extends Fragment implements View.OnClickListener{

	public static final String	TAG	= "carSuoding_fragment";

	private ImageView but_suoding_personsetting, but_suoding_more;

	/**
	 * Static so that the static sendSuoding can reach them; they hold the views of the last
	 * inflated layout and are null until onCreateView runs.
	 */
	private static RelativeLayout rl_suoche_background;
	private static TextView tv_suoding_hainengxingshi;
	private NumberProgressBar suoding_battery_progressbar, suoding_engine_progressbar;

	/**
	 * Public and static, so every instance and any outside reader share one lock flag; it is
	 * written only by sendSuoding and read when the background is tapped.
	 */
	public static boolean suoche_state = false;

	private MyDialog mydialog;
	private Vibrator vibrator;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * the fragment. The message content is ignored: each message just triggers a lock-state query
	 * on MainActivity.
	 */
	Handler	mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					MainActivity.getMainActivity().getSuoding();
				}
			};
	/**
	 * 锁车设置背景  
	 */
	public static void sendSuoding(Context mContext, int i)
	{
		// A value of 1 means locked; any other value, including 0 or an unexpected code, is
		// treated as unlocked.
		if (i == 1)
		{
			Log.i(TAG, "锁车回调");
			rl_suoche_background.setBackgroundResource(R.drawable.suoche);
			suoche_state = true;
			// A fresh Vibrator is fetched from the given context instead of using the instance
			// field, because this method is static; the locked case alone vibrates, for 500 ms.
			Vibrator mVibrator = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator.vibrate(500);
		} else
		{
			Log.i(TAG, "解锁回调");
			rl_suoche_background.setBackgroundResource(R.drawable.suoding_weisuoding);
			suoche_state = false;
		}

	}

	/**
	 * 设置电量和剩余行驶里程
	 */
	public void setBattery(int battery)
	{
		suoding_battery_progressbar.setProgress(battery);
		// Battery values from 0 to 100 map onto engine levels: 70 and above gives 0, 30 to 69
		// gives 1, and 0 to 29 gives 2. Values outside 0 to 100 leave the engine bar unchanged but
		// still update the battery bar and the range text.
		if (battery <= 100 && battery >= 90)
		{
			suoding_engine_progressbar.setProgress(0);
			// The logged value uses integer division with a divisor that rises with the band, e.g.
			// 95 / 20 = 4, and 75 in the next-but-one band gives 75 / 18 = 4.
			Log.i(TAG, "能量回收值:" + battery / 20);
		} else if (battery < 90 && battery >= 80)
		{
			suoding_engine_progressbar.setProgress(0);
			Log.i(TAG, "能量回收值:" + battery / 19);
		} else if (battery < 80 && battery >= 70)
		{
			suoding_engine_progressbar.setProgress(1);
			Log.i(TAG, "能量回收值:" + battery / 18);
		} else if (battery < 70 && battery >= 60)
		{
			suoding_engine_progressbar.setProgress(1);
			Log.i(TAG, "能量回收值:" + battery / 17);
		} else if (battery < 60 && battery >= 50)
		{
			suoding_engine_progressbar.setProgress(1);
			Log.i(TAG, "能量回收值:" + battery / 16);
		} else if (battery < 50 && battery >= 40)
		{
			suoding_engine_progressbar.setProgress(1);
			Log.i(TAG, "能量回收值:" + battery / 15);
		} else if (battery < 40 && battery >= 30)
		{
			suoding_engine_progressbar.setProgress(2);
			Log.i(TAG, "能量回收值:" + battery / 14);
		} else if (battery < 30 && battery >= 20)
		{
			suoding_engine_progressbar.setProgress(2);
			Log.i(TAG, "能量回收值:" + battery / 13);
		} else if (battery < 20 && battery >= 10)
		{
			suoding_engine_progressbar.setProgress(2);
			Log.i(TAG, "能量回收值:" + battery / 12);
		} else if (battery < 10 && battery >= 0)
		{
			suoding_engine_progressbar.setProgress(2);
			Log.i(TAG, "能量回收值:" + battery / 11);
		}
		// Range is battery × 0.2, rounded down. Math.floor returns a double, so 57 gives 11.4,
		// then 11.0, and the label reads "11.0" between the two resource strings.
		tv_suoding_hainengxingshi.setText(getResources().getString(R.string.shengyuxingshi) + String.valueOf(Math.floor(battery * 0.2)) + getResources().getString(R.string.millons));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE); 
	}

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating with a null parent means the layout root's layout parameters are not applied
		// from the container.
		View view = inflater.inflate(R.layout.carsuoding, null);
		but_suoding_personsetting = (ImageView) view.findViewById(R.id.but_suoding_personsetting);
		but_suoding_more = (ImageView)view.findViewById(R.id.but_suoding_more);
		rl_suoche_background = (RelativeLayout) view.findViewById(R.id.rl_suoche_background);
		suoding_battery_progressbar = (NumberProgressBar) view.findViewById(R.id.suoding_battery_progressbar);
		tv_suoding_hainengxingshi = (TextView) view.findViewById(R.id.tv_suoding_hainengxingshi);
		suoding_engine_progressbar = (NumberProgressBar) view.findViewById(R.id.suoding_engine_progressbar);
		
		but_suoding_personsetting.setOnClickListener(this);
		but_suoding_more.setOnClickListener(this);
		rl_suoche_background.setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onResume()
	{

		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.but_suoding_personsetting){
			startActivity(new Intent(getActivity(), PersonSettingActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId() == R.id.but_suoding_more){
			startActivity(new Intent(getActivity(), MoreActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId() == R.id.rl_suoche_background){
			// Both branches build the same dialog with the same message and actions; only the
			// current value of suoche_state passed to sendSuoding differs.
			if(suoche_state == false){
				mydialog = new MyDialog(getActivity());
				mydialog.setMessage(getResources().getString(R.string.tishisuoche));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						// The current state is sent, not the desired one; MainActivity decides
						// what to do with it.
						MainActivity.getMainActivity().sendSuoding(suoche_state);
						// The 300 ms sleep runs off the UI thread so the dialog closes at once;
						// the follow-up query is then posted back through mHandler.
						new Thread(){
							public void run() {
								try {
									sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msgMessage = Message.obtain();
								mHandler.sendMessage(msgMessage);
							};
						}.start();
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						mydialog.dismiss();
					}
				});
				mydialog.show();
			}else{
				mydialog = new MyDialog(getActivity());
				mydialog.setMessage(getResources().getString(R.string.tishisuoche));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						MainActivity.getMainActivity().sendSuoding(suoche_state);
						new Thread(){
							public void run() {
								try {
									sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msgMessage = Message.obtain();
								mHandler.sendMessage(msgMessage);
							};
						}.start();
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						mydialog.dismiss();
					}
				});
				mydialog.show();
			}
		}
	}
}
