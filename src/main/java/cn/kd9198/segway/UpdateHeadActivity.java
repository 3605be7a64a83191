/*
 * Builds a grid of built-in avatars by probing the drawable names head_1, head_2 and so on until
 * one is missing. Tapping an avatar sends the profile update through
 * UpdateNicknameActivity.UpdatePersonData with only the photo field set. On success the chosen
 * name is cached and the drawable id is returned to the caller, and the shared helper then closes
 * the screen.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.SharePrefUtil;

/**
 * 修改头像: 列出系统头像head_1、head_2…, 选中后[1013]上传photo_url "SYSTEM_HEAD_PICTURE:head_n",
 * 成功后存软件缓存, 以结果码1带回头像的drawable id "return_headname"
 */
public class UpdateHeadActivity extends Activity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_head);
		AppManager.getAppManager().addActivity(this);
		findViewById(R.id.tv_updatehead_back).setOnClickListener(this);
		GridLayout gl_updatehead = (GridLayout) findViewById(R.id.gl_updatehead);
		// Each cell is a quarter of the screen width, so four fill a row; for example, 1080 px
		// wide gives 270 px squares.
		int size = getResources().getDisplayMetrics().widthPixels / 4;
		// 有几个head_n就列几个, 每行4个
		for (int n = 1; getHead(n) != 0; n++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(getHead(n));
			iv.setTag(n);
			iv.setOnClickListener(this);
			gl_updatehead.addView(iv, size, size);
		}
	}

	private int getHead(int n) {
		// getIdentifier returns 0 when no such drawable exists, which is what ends the loop in
		// onCreate.
		return getResources().getIdentifier("head_" + n, "drawable", getApplicationInfo().packageName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_updatehead_back) {
			AppManager.getAppManager().finishActivity(this);
			return;
		}
		// The tag set in onCreate holds the avatar number; the back label has no tag, which is why
		// it returns early above.
		final int n = (Integer) v.getTag();
		final String photo_url = "SYSTEM_HEAD_PICTURE:head_" + n;
		// Every other field is null and the last argument is 2, the same as in the nickname and
		// signature requests.
		UpdateNicknameActivity.UpdatePersonData(this, KDparams.UpdatePersonDataParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), null, null, photo_url, null, null, null, 2), new Runnable() {
			@Override
			public void run() {
				SharePrefUtil.saveString(getApplicationContext(), "photo_url", photo_url);
				// setResult runs before UpdatePersonData finishes the screen, so the caller
				// receives result code 1 with the id.
				setResult(1, new Intent().putExtra("return_headname", getHead(n)));
			}
		});
	}
}
