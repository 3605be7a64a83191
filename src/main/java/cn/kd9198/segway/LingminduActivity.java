/*
 * Lets the user read and change a sensitivity value kept by MainActivity. On creation it asks
 * MainActivity for the current value; the reply arrives as an EventBus event, and the first event
 * after each request updates the seek bar and the three preset icons, then isGetLingmin blocks
 * later events. Tapping a preset sends 1, 5 or 9 at once. Dragging the bar asks for confirmation,
 * then sends the chosen value and requests a read-back; cancelling restores the last received
 * value. Events are received only between onStart and onStop.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.widget.MyDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LingminduActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private static final String TAG = "LingminduActivity";
	private ImageView iv_lingdu_back;
	private SeekBar seekbar_lingdu;
	private ImageView iv_lingmindu_base;
	private ImageView iv_lingmindu_middle;
	private ImageView iv_lingmindu_high;
	/**
	 * Last value received from an event; it stays 0 until one arrives and is what a cancelled drag
	 * restores.
	 */
	private int Lingmindu;
	/**
	 * Latest progress reported by the bar, including programmatic setProgress calls, and sent only
	 * after the user confirms.
	 */
	private int Bprogressbar;
	/**
	 * Gate for incoming events: true means the next event is applied, and applying it sets this
	 * back to false.
	 */
	private boolean isGetLingmin=true;
	private MyDialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lingmindu);
		AppManager.getAppManager().addActivity(this);
		iv_lingdu_back = (ImageView) findViewById(R.id.iv_lingdu_back);
		seekbar_lingdu = (SeekBar) findViewById(R.id.seekbar_lingdu);
		iv_lingmindu_base = (ImageView) findViewById(R.id.iv_lingmindu_base);
		iv_lingmindu_middle = (ImageView) findViewById(R.id.iv_lingmindu_middle);
		iv_lingmindu_high = (ImageView) findViewById(R.id.iv_lingmindu_high);
		iv_lingdu_back.setOnClickListener(this);
		iv_lingmindu_base.setOnClickListener(this);
		iv_lingmindu_middle.setOnClickListener(this);
		iv_lingmindu_high.setOnClickListener(this);
		seekbar_lingdu.setOnSeekBarChangeListener(this);
		// Starts the read; the value comes back through onEventMainThread, not as a return value.
		MainActivity.getMainActivity().GetLingmin();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits event delivery to the time the
		// screen is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * POSTING delivers on the thread that posted the event, and the body updates views directly.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean event) {
		if (isGetLingmin) {
			Log.i(TAG, "Eventbus传递的消息:灵敏度" + event.getLingmin());
			Lingmindu = event.getLingmin();
			// setProgress also fires onProgressChanged, so Bprogressbar follows the received
			// value.
			seekbar_lingdu.setProgress(Lingmindu);
			isGetLingmin=false;
			// Bands: 3 or less lights base, 4 to 7 lights middle, above 7 lights high. For example
			// 5 lights middle and 8 lights high; the preset values 1, 5 and 9 fall in the base,
			// middle and high bands.
			if (Lingmindu<=3) {
				iv_lingmindu_base.setImageResource(R.drawable.lmd_on_01_base_press);
				iv_lingmindu_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
				iv_lingmindu_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			}else if (Lingmindu<=7&&Lingmindu>3) {
				iv_lingmindu_base.setImageResource(R.drawable.lmd_off_01_base_normal);
				iv_lingmindu_middle.setImageResource(R.drawable.lmd_on_02_middle_press);
				iv_lingmindu_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			}else {
				iv_lingmindu_base.setImageResource(R.drawable.lmd_off_01_base_normal);
				iv_lingmindu_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
				iv_lingmindu_high.setImageResource(R.drawable.lmd_on_03_high_press);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_lingdu_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.iv_lingmindu_base) {
			// Icons change right away, and reopening the gate lets the next event update the bar
			// to match.
			iv_lingmindu_base
					.setImageResource(R.drawable.lmd_on_01_base_press);
			iv_lingmindu_middle
					.setImageResource(R.drawable.lmd_off_02_middle_normal);
			iv_lingmindu_high
					.setImageResource(R.drawable.lmd_off_03_high_normal);	
			isGetLingmin=true;
			MainActivity.getMainActivity().SetLingmin((byte)1);
		} else if (v.getId() == R.id.iv_lingmindu_middle) {
			iv_lingmindu_base
					.setImageResource(R.drawable.lmd_off_01_base_normal);
			iv_lingmindu_middle
					.setImageResource(R.drawable.lmd_on_02_middle_press);
			iv_lingmindu_high
					.setImageResource(R.drawable.lmd_off_03_high_normal);
			isGetLingmin=true;
			MainActivity.getMainActivity().SetLingmin((byte)5);
		} else if (v.getId() == R.id.iv_lingmindu_high) {
			iv_lingmindu_base
					.setImageResource(R.drawable.lmd_off_01_base_normal);
			iv_lingmindu_middle
					.setImageResource(R.drawable.lmd_off_02_middle_normal);
			iv_lingmindu_high
					.setImageResource(R.drawable.lmd_on_03_high_press);
			isGetLingmin=true;
			MainActivity.getMainActivity().SetLingmin((byte)9);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only recorded here; the value is sent once the user confirms in the dialog opened on
		// release.
		Bprogressbar = progress;
		Log.i(TAG, "Bprogressbar:" + Bprogressbar);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A new dialog is built each time the user lifts a finger off the bar.
		mydialog = new MyDialog(this);
		mydialog.setMessage(getResources().getString(R.string.tiaozhenglingmin));
		mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
				new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						isGetLingmin=true;
						Log.i(TAG, "Bprogressbar:" + Bprogressbar);
						// The progress is cast to a byte and sent, then read back; the reopened
						// gate lets that reply refresh the bar and icons.
						MainActivity.getMainActivity().SetLingmin((byte)Bprogressbar);
						MainActivity.getMainActivity().GetLingmin();
					}
				});
		mydialog.setNoOnclickListener(
				getResources().getString(R.string.cancel),
				new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						mydialog.dismiss();
						// Moves the bar back to the last received value, which also resets
						// Bprogressbar through onProgressChanged.
						seekbar_lingdu.setProgress(Lingmindu);
					}
				});
		mydialog.show();
	}
}
