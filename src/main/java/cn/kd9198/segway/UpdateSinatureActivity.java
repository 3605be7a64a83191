/*
 * Reuses the nickname editor but swaps its title, initial text, request field and cache key, so
 * only the signature changes on the server and in the local cache.
 */
package cn.kd9198.segway;

import android.content.Intent;
import android.os.Bundle;

import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.SharePrefUtil;

/**
 * 修改签名: UpdateDataActivity带"sinature"打开, 成功后以结果码3带回"return_signature";
 * 界面和请求流程同修改昵称
 */
public class UpdateSinatureActivity extends UpdateNicknameActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate first fills the box from the nickname extra; the lines below overwrite
		// it.
		super.onCreate(savedInstanceState);
		tv_update_title.setText("修改签名");
		edt_update_text.setText(getIntent().getStringExtra("sinature"));
	}

	// [1013]只带签名
	@Override
	protected byte[] getParams(String user_id, String text) {
		return KDparams.UpdatePersonDataParams(user_id, null, text, null, null, null, null, 2);
	}

	@Override
	protected void saveResult(String text) {
		// Cached under signature rather than usename.
		SharePrefUtil.saveString(getApplicationContext(), "signature", text);
		setResult(3, new Intent().putExtra("return_signature", text));
	}
}
