/*
 * Offers a confirmation before asking MainActivity to run SetPingheng. Tapping the row builds a
 * MyDialog with the stored warning text. The yes button dismisses the dialog and then calls
 * SetPingheng; the no button only dismisses it. The back arrow closes the screen through
 * AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.widget.MyDialog;

public class ChuanganqiActivity extends Activity implements OnClickListener {
	public static final String TAG = "ChuanganqiActivity";

	private ImageView iv_chuanganqi_back;
	private RelativeLayout rl_chuanganqi;
	private MyDialog	mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chuanganqi);
		AppManager.getAppManager().addActivity(this);
		iv_chuanganqi_back = (ImageView) findViewById(R.id.iv_chuanganqi_back);
		rl_chuanganqi = (RelativeLayout) findViewById(R.id.rl_chuanganqi);
		iv_chuanganqi_back.setOnClickListener(this);
		rl_chuanganqi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_chuanganqi_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rl_chuanganqi) {
			// A new dialog is built on each tap and kept in the field so the anonymous listeners
			// can dismiss it.
			mydialog=new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.pinghengtiaojietixing));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
					new MyDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							// Dismiss first so the dialog is gone before SetPingheng runs; the
							// command is sent only on yes.
							mydialog.dismiss();
							MainActivity.getMainActivity().SetPingheng();
						}
					});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),
					new MyDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							mydialog.dismiss();
						}
					});
			mydialog.show();
		}
	}
}
