/*
 * Phone-number and verification-code login screen: onCreate loads a title-less layout, and
 * initViews binds the phone and code fields and routes clicks on the cancel, get-code and verify
 * views to onClick. Only cancel acts, finishing the screen through AppManager.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.manager.AppManager;

public class phone_loginActivity extends Activity implements OnClickListener {
	private TextView tv_phone_login_cancel;//取消
	private EditText edt_phone;//手机号
	private EditText edt_yanzhengma;//验证码
	private RelativeLayout rl_get_yanzhengma;//获取验证码
	private RelativeLayout rl_dianji_yanzheng;//点击验证
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_login);
		
		initViews();
	}

	/**
	 * All clickable views share this activity as their listener, so onClick dispatches them by
	 * view id.
	 */
	private void initViews() {
		tv_phone_login_cancel=(TextView) findViewById(R.id.tv_phone_login_cancel);
		edt_phone=(EditText) findViewById(R.id.edt_phone);
		edt_yanzhengma=(EditText) findViewById(R.id.edt_yanzhengma);
		rl_get_yanzhengma=(RelativeLayout) findViewById(R.id.rl_get_yanzhengma);
		rl_dianji_yanzheng=(RelativeLayout) findViewById(R.id.rl_dianji_yanzheng);
		
		tv_phone_login_cancel.setOnClickListener(this);
		rl_get_yanzhengma.setOnClickListener(this);
		rl_dianji_yanzheng.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Cancel closes the screen through AppManager; the get-code and verify branches are empty,
		// so those clicks do nothing.
		if (v.getId()==R.id.tv_phone_login_cancel) {
			AppManager.getAppManager().finishActivity(this);
		}else if(v.getId()==R.id.rl_get_yanzhengma){
			
			
		}else if (v.getId()==R.id.rl_dianji_yanzheng) {
			
		}
	}

}
