/*
 * Lets the user choose between two motor types, each saved as the float preference wheels: 3.25
 * for rb_lungu and 1 for rb_pidai. onCreate derives mode from the stored value. A click on the
 * button that does not match mode asks for confirmation before saving and restores the previous
 * radio selection if cancelled.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;

public class Activity_dianji extends Activity implements View.OnClickListener {
	public static final String TAG = "Activity_dianji";

	private ImageView iv_dianji_back;
	private RadioButton rb_lungu, rb_pidai;
	private RadioGroup rg_dianjileixing;

	// 0未设置，1毂电机，2皮带电机
	private int mode;
	private MyDialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dianji);

		AppManager.getAppManager().addActivity(this);

		initViews();

		// A stored 3.25f equals 3.25 because that value is exact in float; any other value,
		// including the default 0, selects rb_pidai and mode 2, so mode is never 0 after this.
		if (SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0) == 3.25) {
			rb_lungu.setChecked(true);
			mode = 1;
		} else {
			rb_pidai.setChecked(true);
			mode = 2;
		}
		Log.i(TAG, "dianjileixing:" + SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0));
	}

	private void initViews() {
		iv_dianji_back = (ImageView) findViewById(R.id.iv_dianji_back);
		rb_pidai = (RadioButton) findViewById(R.id.rb_pidai);
		rb_lungu = (RadioButton) findViewById(R.id.rb_lungu);
		rg_dianjileixing = (RadioGroup) findViewById(R.id.rg_dianjileixing);

		iv_dianji_back.setOnClickListener(this);

		rg_dianjileixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();

				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				if (((String) rb.getText()).equals("轮毂电机")) {

				}
			}
		});


		// Motor changes go through onClick, where a confirmation guards the saved value.
		rb_pidai.setOnClickListener(this);
		rb_lungu.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_dianji_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rb_lungu) {

			// A click on the button that already matches mode does nothing. Otherwise the group
			// has already moved the check to rb_lungu, so cancelling re-checks rb_pidai to show
			// the unchanged setting.
			if (mode != 1) {
				mydialog = new MyDialog(Activity_dianji.this);
				mydialog.setMessage(getResources().getString(R.string.shifouxiugaidianjileixing));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {

					@Override
					public void onYesClick() {
						mydialog.dismiss();
						mode = 1;
						rb_lungu.setChecked(true);

						// (float) 3.25 is the value that onCreate tests for, so the next start
						// selects rb_lungu again.
						SharePrefUtil.saveFloat(getApplicationContext(), "wheels", (float) 3.25);
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {

					@Override
					public void onNoClick() {
						mydialog.dismiss();
						rb_pidai.setChecked(true);

					}
				});
				mydialog.show();

			}

		} else if (v.getId() == R.id.rb_pidai) {
			// Mirrors the rb_lungu branch: confirming saves 1 and sets mode 2, and cancelling
			// re-checks rb_lungu.
			if (mode != 2) {
				mydialog = new MyDialog(Activity_dianji.this);
				mydialog.setMessage(getResources().getString(R.string.shifouxiugaidianjileixing));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {

					@Override
					public void onYesClick() {
						mydialog.dismiss();
						mode = 2;
						rb_pidai.setChecked(true);

						// Any value other than 3.25 selects rb_pidai on the next start; 1 is the
						// value this screen writes for it.
						SharePrefUtil.saveFloat(getApplicationContext(), "wheels", (float) 1);
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {

					@Override
					public void onNoClick() {
						mydialog.dismiss();
						rb_lungu.setChecked(true);

					}
				});
				mydialog.show();
			}

		}
	}
}
