/*
 * Sends user feedback from two text fields over UDP after a confirmation dialog. On yes it shows a
 * progress HUD and passes the stored user_id, the current date and time, both texts, and the
 * stored phone and email to KDparams.getUdpFeedBackParams. The result goes to
 * UdpParamsUtil.UdpRequest. The callback dismisses the HUD and shows a toast for timeout, success
 * or failure. Only success closes the screen through AppManager, so after a timeout or failure the
 * typed text stays for another try.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.ZProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeviceActivity extends Activity implements OnClickListener {
	public static final String TAG = "DeviceActivity";
	private ArrayList<String> datalist;
	private ImageView device_back;
	private EditText edt_wodezhuti, edt_wodezhuti2;
	private Button but_device_submit;
	/**
	 * yyyyMMdd gives eight digits, year then month then day, with no separators.
	 */
	private SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
	/**
	 * 24-hour time with no separators: 15:05:09 becomes "150509".
	 */
	private SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss");
	private UdpParamsUtil udpparamsutil;
	private ZProgressHUD progressHUD;
	private MyDialog mydialog;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device);
		AppManager.getAppManager().addActivity(this);
		device_back = (ImageView) findViewById(R.id.device_back);
		edt_wodezhuti = (EditText) findViewById(R.id.edt_wodezhuti);
		edt_wodezhuti2 = (EditText) findViewById(R.id.edt_wodezhuti2);
		but_device_submit = (Button) findViewById(R.id.but_device_submit);
		device_back.setOnClickListener(this);
		but_device_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.device_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.but_device_submit) {
			// A fresh dialog is built on each tap and stored in the field so its listeners can
			// dismiss it.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources()
					.getString(R.string.shifouadvice));
			mydialog.setYesOnclickListener(
					getResources().getString(R.string.ok),
					new MyDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							mydialog.dismiss();
							// The HUD and the UDP helper are created on the first submit and
							// reused on later ones.
							if (progressHUD == null) {
								progressHUD = new ZProgressHUD(
										DeviceActivity.this);
							}
							progressHUD.setMessage(getResources().getString(
									R.string.zhengzaixiugaizhong));
							progressHUD.setSpinnerType(2);
							progressHUD.show();
							if (udpparamsutil == null) {
								udpparamsutil = new UdpParamsUtil();
							}
							// Stored values that are absent go in as empty strings. The date and
							// the time each come from their own currentTimeMillis call.
							udpparamsutil.UdpRequest(KDparams.getUdpFeedBackParams(
									SharePrefUtil.getString(
											getApplicationContext(), "user_id",
											""), formatter1.format(new Date(System
											.currentTimeMillis())), formatter2
											.format(new Date(System
													.currentTimeMillis())),
									edt_wodezhuti.getText().toString(),
									edt_wodezhuti2.getText().toString(),
									SharePrefUtil.getString(
											getApplicationContext(), "phone",
											""), SharePrefUtil.getString(
											getApplicationContext(), "email",
											"")), new UdpParamsUtil.UdpCallback() {
								@Override
								public void TimeOut() {
									// Each of the three outcomes dismisses the HUD before showing
									// its toast.
									progressHUD.dismiss();
									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void Onsucess(byte[] result) {
									progressHUD.dismiss();
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.uploadsuccess), Toast.LENGTH_SHORT)
											.show();
									// Only a successful upload closes the screen.
									AppManager.getAppManager()
											.finishActivity(DeviceActivity.this);
								}

								@Override
								public void OnFail(byte[] result) {
									// Failure leaves the fields filled, so the user can send
									// again.
									progressHUD.dismiss();
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.uploaderror), Toast.LENGTH_SHORT)
											.show();
								}
							});

						}
					});
			mydialog.setNoOnclickListener(
					getResources().getString(R.string.cancel),
					new MyDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							// Cancelling sends nothing and keeps the typed text.
							mydialog.dismiss();

						}
					});
			mydialog.show();
			// setCancelable(false) is applied after show(), to the dialog already on screen.
			mydialog.setCancelable(false);

		}

	}

}
