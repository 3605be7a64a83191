/*
 * When the screen opens, a background thread fetches a JSON document over HTTP and compares its
 * code field with the local version code. The result is posted to a Handler on the main thread,
 * which either shows a dialog offering the update or states that the app is current. Network,
 * status and parsing failures are only printed, so the state label then keeps its layout text.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog_single;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新(关于界面的"应用版本"行): 与splashActivity相同的远程版本检查,
 * 有新版本时提示并用splashActivity的下载安装
 */
public class VersionUpdateActivity extends Activity implements View.OnClickListener{
	private TextView tv_versionupdate_state;
	private MyDialog_single single_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version_update);
		AppManager.getAppManager().addActivity(this);
		tv_versionupdate_state = (TextView) findViewById(R.id.tv_versionupdate_state);
		findViewById(R.id.tv_versionupdate_back).setOnClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							"http://www.vendor.example/m/AndroidUpdate/kingkongboard_update.json").openConnection();
					conn.setRequestMethod("GET");
					conn.connect();
					// Only a 200 reply is read; any other status sends no message.
					if (conn.getResponseCode() == 200) {
						int codeRemote = new JSONObject(xUtil.isString(conn.getInputStream())).getInt("code");
						// For example, remote 12 against local 11 sends 0x6f and offers the
						// update, while a remote 11 or lower sends 0xde.
						handler.sendEmptyMessage(codeRemote > segway_application.localVersionCode ? 0x6f : 0xde);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start(); // 检查远程更新信息
	}

	/**
	 * Created without a Looper argument, the Handler binds to the thread that constructs the
	 * Activity, the main thread, so handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x6f) {
				// 提示更新, 确定后下载安装
				single_dialog = new MyDialog_single(VersionUpdateActivity.this);
				single_dialog.setMessage("智能电动滑板app当前有新版本,请立即下载更新!");
				single_dialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog_single.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						single_dialog.dismiss();
						// Download and install are handed to the splash screen's static helper,
						// with this Activity as the context.
						splashActivity.ShowUpdateDialog(VersionUpdateActivity.this);
					}
				});
				single_dialog.show();
			} else {
				tv_versionupdate_state.setText("当前已是最新版本");
			}
		}
	};

	@Override
	public void onClick(View v) {
		AppManager.getAppManager().finishActivity(this);
	}
}
