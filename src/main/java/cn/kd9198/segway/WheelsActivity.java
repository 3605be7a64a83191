/*
 * Lets the user pick one of three wheel sizes, 75, 83 or 90, and keeps the choice as an int under
 * the preference key "wheel_zhijing". On start, the stored size selects a radio button and sets
 * mode. Each later tap on a different size opens a confirmation dialog, and only its yes button
 * stores the new size and moves mode. The field mode is the one record of the confirmed size that
 * the dialog callbacks compare against, because a tapped RadioButton is already checked before the
 * user answers.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog.onNoOnclickListener;
import cn.kd9198.segway.widget.MyDialog.onYesOnclickListener;

/**
 * 单击事之后的轮子尺寸的修改
 * 
 */
public class WheelsActivity extends Activity implements OnClickListener {
	public static final String TAG = "WheelsActivity";
	private ImageView iv_wheels_back;
	private RadioGroup rg_lunzichicun;
	private RadioButton rb_75, rb_83, rb_90;
	/**
	 * Confirmed size, as 1 for 75, 2 for 83 and 3 for 90. A tap on the button that matches mode
	 * shows no dialog at all.
	 */
	private int mode;
	/**
	 * Holds the most recent dialog so its own callbacks can dismiss it; each tap that needs
	 * confirmation replaces it.
	 */
	private MyDialog mydialog;
	private String dianjitext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wheels);
		AppManager.getAppManager().addActivity(this);
		dianjitext = getResources().getString(R.string.lungudianji);
		initViews();
	}

	private void initViews() {
		iv_wheels_back = (ImageView) findViewById(R.id.iv_wheels_back);
		rg_lunzichicun = (RadioGroup) findViewById(R.id.rg_lunzichicun);
		rb_75 = (RadioButton) findViewById(R.id.rb_75);
		rb_83 = (RadioButton) findViewById(R.id.rb_83);
		rb_90 = (RadioButton) findViewById(R.id.rb_90);
		iv_wheels_back.setOnClickListener(this);

		// 获取之前所设置的轮子的尺寸
		int wheelsize = SharePrefUtil.getInt(getApplicationContext(),
				"wheel_zhijing", 0);
		Log.i(TAG, "wheelsize:" + wheelsize);
		// Any stored value other than 75 or 90 falls to 83. So an unset preference, read as the
		// default 0, shows 83 with mode 2 even though nothing has been saved yet.
		if (wheelsize == 75) {
			rb_75.setChecked(true);
			mode = 1;
		} else if (wheelsize == 90) {
			rb_90.setChecked(true);
			mode = 3;
		} else {
			rb_83.setChecked(true);
			mode = 2;
		}
		rb_75.setOnClickListener(this);
		rb_83.setOnClickListener(this);
		rb_90.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_wheels_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rb_75) {
			// When this runs, the tap has already checked rb_75, so the dialog decides whether
			// that check stands.
			if (mode != 1) {
				mydialog = new MyDialog(WheelsActivity.this);
			mydialog.setMessage(getResources().getString(
	                R.string.shifouxiugailunzichicun));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
						new onYesOnclickListener() {
							@Override
							public void onYesClick() {
								mydialog.dismiss();
								SharePrefUtil.saveInt(getApplicationContext(),
										"wheel_zhijing", 75);
								// Only the yes path changes mode, so mode keeps the old size for
								// as long as the dialog is open.
								mode = 1;
								rb_75.setChecked(true);
							}
						});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),
						new onNoOnclickListener() {
							@Override
							public void onNoClick() {
								mydialog.dismiss();
								// Cancelling writes the previous size back and rechecks its button
								// to undo the tap. For example, with mode 3, cancel saves 90 and
								// checks rb_90. With mode 2 it saves 83, which also stores a value
								// if the preference was still unset.
								if (mode == 2) {
									// 按照原来的方式
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 83);
									rb_83.setChecked(true);
								} else if (mode == 3) {
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 90);
									rb_90.setChecked(true);
								}
							}
						});
				mydialog.show();
			}
		} else if (v.getId() == R.id.rb_83) {
			// Same confirm-or-revert flow as the 75 case, with mode 2 and size 83 as the target.
			if (mode != 2) {
				mydialog = new MyDialog(WheelsActivity.this);
				mydialog.setMessage(getResources().getString(
		                R.string.shifouxiugailunzichicun));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
						new onYesOnclickListener() {
							@Override
							public void onYesClick() {
								mydialog.dismiss();
								SharePrefUtil.saveInt(getApplicationContext(),
										"wheel_zhijing", 83);
								mode = 2;
								rb_83.setChecked(true);
							}
						});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),
						new onNoOnclickListener() {
							@Override
							public void onNoClick() {
								mydialog.dismiss();
								if (mode == 1) {
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 75);
									rb_75.setChecked(true);
								} else if (mode == 3) {
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 90);
									rb_90.setChecked(true);
								}
							}
						});
				mydialog.show();
			}
		} else if (v.getId() == R.id.rb_90) {
			// Same confirm-or-revert flow again, with mode 3 and size 90 as the target.
			if (mode != 3) {
				mydialog = new MyDialog(WheelsActivity.this);
				mydialog.setMessage(getResources().getString(
		                R.string.shifouxiugailunzichicun));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
						new onYesOnclickListener() {
							@Override
							public void onYesClick() {
								mydialog.dismiss();
								SharePrefUtil.saveInt(getApplicationContext(),
										"wheel_zhijing", 90);
								mode = 3;
								rb_90.setChecked(true);
							}
						});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),
						new onNoOnclickListener() {
							@Override
							public void onNoClick() {
								mydialog.dismiss();
								if (mode == 1) {
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 75);
									rb_75.setChecked(true);
								} else if (mode == 2) {
									SharePrefUtil.saveInt(
											getApplicationContext(),
											"wheel_zhijing", 83);
									rb_83.setChecked(true);
								}
							}
						});
				mydialog.show();
			}
		}
		// This runs as soon as the dialog is shown, before the user answers, so it logs the size
		// stored before this tap.
		Log.i(TAG,
				"存储的数据wheelsize:"
						+ SharePrefUtil.getInt(getApplicationContext(),
								"wheel_zhijing", 0));
	}
}
