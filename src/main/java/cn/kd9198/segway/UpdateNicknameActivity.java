/*
 * Edits one text field of the user profile. The save button reads the box, builds the request
 * through getParams, sends it over UDP and, on success, runs saveResult and closes the screen.
 * getParams and saveResult are the hooks a subclass overrides to edit a different field with the
 * same layout and flow. The static UpdatePersonData also serves the avatar screen; it runs the
 * caller's Runnable before finishing, so any setResult made there reaches the caller.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.UdpParamsUtil.UdpCallback;

/**
 * 修改昵称: UpdateDataActivity带"nickname"打开; 服务器[1013]改成功后存软件缓存,
 * 以结果码2带回"return_nickname". 修改签名(UpdateSinatureActivity)用同一界面
 */
public class UpdateNicknameActivity extends Activity implements OnClickListener{
	/**
	 * These are protected so a subclass can retitle the screen and refill the box after
	 * super.onCreate.
	 */
	protected TextView tv_update_title;
	protected EditText edt_update_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_nickname);
		AppManager.getAppManager().addActivity(this);
		tv_update_title = (TextView) findViewById(R.id.tv_update_title);
		edt_update_text = (EditText) findViewById(R.id.edt_update_text);
		findViewById(R.id.tv_update_back).setOnClickListener(this);
		findViewById(R.id.but_update_save).setOnClickListener(this);
		// A missing extra gives null, which leaves the box empty.
		edt_update_text.setText(getIntent().getStringExtra("nickname"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_update_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.but_update_save) {
			// Captured as final so the success callback saves exactly the text that was sent, even
			// if the box changes meanwhile.
			final String text = edt_update_text.getText().toString();
			UpdatePersonData(this, getParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), text), new Runnable() {
				@Override
				public void run() {
					saveResult(text);
				}
			});
		}
	}

	/**
	 * 发[1013]: 成功时运行ok并关闭界面, 失败提示服务器的err_msg, 超时提示timeout(修改头像也用)
	 */
	static void UpdatePersonData(final Activity activity, byte[] params, final Runnable ok) {
		new UdpParamsUtil().UdpRequest(params, new UdpCallback() {
			@Override
			public void Onsucess(byte[] result) {
				// ok runs first so that its setResult is in place before finish.
				ok.run();
				AppManager.getAppManager().finishActivity(activity);
			}
			@Override
			public void OnFail(byte[] result) {
				// The message shown is element 1 of the list unpacked with the register error
				// layout.
				Toast.makeText(activity, new KDunpack().KDunPack(result, KDparams.getRegisterERR()).get(1), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void TimeOut() {
				// On failure and on timeout the screen stays open, so the user can retry.
				Toast.makeText(activity, activity.getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			}
		});
	}

	// [1013]只带昵称
	protected byte[] getParams(String user_id, String text) {
		return KDparams.UpdatePersonDataParams(user_id, text, null, null, null, null, null, 2);
	}

	// 昵称存"usename"(PersonSettingActivity、UpdateDataActivity读的键)
	protected void saveResult(String text) {
		SharePrefUtil.saveString(getApplicationContext(), "usename", text);
		// Result code 2 tells the caller which field changed.
		setResult(2, new Intent().putExtra("return_nickname", text));
	}
}
