/*
 * A light setting screen. The toggle starts from the light value held in segway_application. Each
 * click stores the new value back there and writes one skateboard RAM command through
 * MainActivity, so the stored value and the command sent agree.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ToggleButton;

import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.manager.AppManager;

/**
 * 车灯设置: 开关车灯, 与仪表盘(carSpeed_fragment)的车灯按钮写同一条RAM指令
 */
public class LightSettingActivity extends Activity implements OnClickListener{
	private ToggleButton tb_lightsetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_light_setting);
		AppManager.getAppManager().addActivity(this);
		tb_lightsetting = (ToggleButton) findViewById(R.id.tb_lightsetting);
		// 车灯值与仪表盘相同: 1、3为开, 0、2为关
		int light = segway_application.getFangxiang();
		// For example, a stored 3 shows the toggle on, and a stored 2 shows it off.
		tb_lightsetting.setChecked(light == 1 || light == 3);
		tb_lightsetting.setOnClickListener(this);
		findViewById(R.id.tv_lightsetting_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_lightsetting_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.tb_lightsetting) {
			// 开灯写3, 关灯写2; Mode 0、锁车状态和速度0与仪表盘的写法一样
			int light = tb_lightsetting.isChecked() ? 3 : 2;
			// Stored before the write so that other screens reading getFangxiang see the same
			// value that is sent next.
			segway_application.setFangxiang(light);
			MainActivity.getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0, (byte) segway_application.getSuocheState(), (short) 0, (byte) 0, (byte) light));
		}
	}
}
