/*
 * Exercises screens that talk to a standin Board over the app's Bluetooth link. Before each test,
 * statics are reset and the Choreographer paused. The board is installed and its ID added to the
 * VendorServer. Its name, password and car type are saved as a previous pick would have, then
 * MainActivity is started with its address and the test waits until the link is up and devType is
 * stored. Each test opens a screen, clicks or touches it, and polls with until for the board's
 * fields (throttle, gear, lights, parameters, name, password, ID) or the screen's text to change.
 * The next test's setup relies on reset clearing MainActivity and application statics afterwards.
 */
package cn.kd9198.segway;

import static cn.kd9198.segway.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.util.SharePrefUtil;
import standin.Board;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BoardScreensTest {
	Application app;
	Board board;
	MainActivity main;

	@Before
	public void up() throws Exception {
		// Also called before setup, so statics left by any earlier test class cannot leak into
		// this connection.
		reset();
		ShadowChoreographer.setPaused(true);
		app = RuntimeEnvironment.getApplication();
		board = Board.install("AA:BB:CC:11:22:33", "KDboard");
		// Registers the board's ID with the server so the app's vehicle check on connect finds it.
		VendorServer.start().addBoard(board.id);
		SharePrefUtil.saveInt(app, "cartype", 1);
		SharePrefUtil.saveString(app, "BlueName", board.name);
		SharePrefUtil.saveString(app, "blueVersion", "1");
		// Saving the board's password lets the connection go through without the keypad dialog.
		SharePrefUtil.saveString(app, "BluePassword", board.mima);
		Intent i = new Intent(app, MainActivity.class).putExtra("address", board.address).putExtra("name", board.name);
		main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		// Setup fails outright if the link or the device type read never completes within 10 s.
		assertTrue(until(() -> segway_application.isBlueConnectState() && !SharePrefUtil.getString(app, "devType", "").isEmpty(), 10000));
	}

	@After
	public void reset() {
		BoardTest.resetStatics();
	}

	static MotionEvent touch(View v, int action, float y) {
		// Touch at the view's horizontal centre and the given y, with zero times and meta state.
		return MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, y, 0);
	}

	@Test
	public void remoteControl() {
		main.findViewById(R.id.rb_carControl).performClick();
		Activity c = Phone.next(main, 2000);
		assertEquals(CarControlActivity.class, c.getClass());
		Phone.run(300);
		View rocker = c.findViewById(R.id.RockerView);
		// Pressing at the centre and dragging to y = 0 pushes the stick fully up, which must raise
		// the board's youmen past 100.
		rocker.dispatchTouchEvent(touch(rocker, MotionEvent.ACTION_DOWN, rocker.getHeight() / 2f));
		rocker.dispatchTouchEvent(touch(rocker, MotionEvent.ACTION_MOVE, 0));
		assertTrue(until(() -> board.youmen > 100, 3000));
		// A non-zero board speed moves the speed text off "00.0" and gives cruise a speed to hold.
		board.zhuansu = 1500;
		TextView speed = c.findViewById(R.id.tv_carcontrol_speed);
		assertTrue(until(() -> !speed.getText().toString().equals("00.0"), 3000));
		c.findViewById(R.id.but_xunhang).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.tv_xunhang_speed).getVisibility());
		rocker.dispatchTouchEvent(touch(rocker, MotionEvent.ACTION_UP, 0));
		Phone.run(500);
		// The second press turns cruise off; with zhuansu then 0, the third press is refused with
		// a toast.
		c.findViewById(R.id.but_xunhang).performClick();
		board.zhuansu = 0;
		Phone.run(500);
		assertEquals(View.GONE, c.findViewById(R.id.tv_xunhang_speed).getVisibility());
		c.findViewById(R.id.but_xunhang).performClick();
		assertEquals(c.getString(R.string.weidadaoguidingsudu), ShadowToast.getTextOfLatestToast());
		// The gear before the press, so the wait below sees it change.
		int gear = board.dangwei;
		c.findViewById(R.id.but_gaodisudang).performClick();
		assertTrue(until(() -> board.dangwei != gear, 2000));
		c.findViewById(R.id.but_chedeng).performClick();
		// The light button is expected to set fangxiang to 3.
		assertTrue(until(() -> board.fangxiang == 3, 2000));
		int dir = board.fangxiang;
		c.findViewById(R.id.iv_carcontrol_zheng).performClick();
		assertTrue(until(() -> board.fangxiang != dir, 2000));
	}

	@Test
	public void remoteControlOtherCartype() {
		// Car type 0 makes the screen label the distance field with a value ending in "km".
		SharePrefUtil.saveInt(app, "cartype", 0);
		main.findViewById(R.id.rb_carControl).performClick();
		Activity c = Phone.next(main, 2000);
		TextView km = c.findViewById(R.id.carcontrol_tv_6km);
		assertTrue(until(() -> km.getText().toString().endsWith("km"), 3000));
	}

	@Test
	public void remoteControlWarnings() throws Exception {
		// An out-of-range first parameter makes the screen raise its abnormal-parameter dialog;
		// choosing the default button must write 6300 back.
		board.canshu[0] = 30000;
		main.findViewById(R.id.rb_carControl).performClick();
		Activity c = Phone.next(main, 2000);
		String yichang = c.getString(R.string.huabancanshuyichang);
		assertTrue(until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& Phone.texts(d.getWindow().getDecorView()).contains(yichang)), 8000));
		Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> Phone.texts(x.getWindow().getDecorView()).contains(yichang)).findFirst().get();
		Phone.withText(d.getWindow().getDecorView(), c.getString(R.string.moren)).performClick();
		assertTrue(until(() -> board.canshu[0] == 6300, 3000));
		Thread.sleep(1000);// 板子的回答停了一秒
		assertTrue(until(() -> c.findViewById(R.id.rl_window_title).getVisibility() == View.VISIBLE, 2000));
	}

	static <T extends Activity> T open(Class<T> c) {
		// Builds the screen from an explicit intent, then runs 300 ms so its first board requests
		// and replies are handled.
		T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
		Phone.run(300);
		return a;
	}

	@Test
	public void vehicleSettings() {
		SettingActivity s = open(SettingActivity.class);
		s.findViewById(R.id.rl_gengduo).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText e = (EditText) shadowOf(d).getView();
		// 21 characters, which the screen rejects with its name-too-long toast before writing
		// anything.
		e.setText("KDboard-nameistoolong");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		assertEquals(s.getString(R.string.mingchengguochang), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.rl_gengduo).performClick();
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(d).getView()).setText("KDnew");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> s.getString(R.string.xiugaichenggong).equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals("KDnew", board.name);
		s.findViewById(R.id.rl_update_password).performClick();
		ViewGroup keys = ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay);
		// The keypad holds digits in rows of three: digit k is row (k-1)/3, column (k-1)%3, so 6
		// is row 1, column 2; this types 654321.
		for (int k : new int[] { 6, 5, 4, 3, 2, 1 })
			((ViewGroup) keys.getChildAt((k - 1) / 3)).getChildAt((k - 1) % 3).performClick();
		assertTrue(until(() -> s.getString(R.string.xiugaipass).equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals("654321", board.mima);
		// The new password is both written to the board and saved for the next connection.
		assertEquals("654321", SharePrefUtil.getString(app, "BluePassword", ""));
		// The frequency screen shows board value 2 as rb_03, and picking rb_05 writes 4; the
		// values are one below the button numbers.
		board.wuxian = 2;
		board.kong = new int[] { 0xf1 };
		s.findViewById(R.id.rl_wuxianpinlv).performClick();
		Activity w = Phone.next(s, 2000);
		assertTrue(until(((RadioButton) w.findViewById(R.id.rb_03))::isChecked, 3000));
		w.findViewById(R.id.rb_05).performClick();
		assertTrue(until(() -> board.wuxian == 4, 3000));
	}

	static void button(Activity a, int text) {
		Phone.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(text)).performClick();
	}

	@Test
	public void accelerationCancelKeepsLevel() {
		SettingActivity s = open(SettingActivity.class);
		s.findViewById(R.id.rl_jiasu).performClick();
		Activity j = Phone.next(s, 2000);
		RadioButton jiaqiang = j.findViewById(R.id.rb_jiasudongli_jiaqiang);
		// The level read from the board starts at shizhong; cancelling the confirm dialog must put
		// the check back there.
		assertTrue(until(((RadioButton) j.findViewById(R.id.rb_jiasudongli_shizhong))::isChecked, 3000));
		jiaqiang.performClick();
		button(j, R.string.cancel);
		assertTrue(((RadioButton) j.findViewById(R.id.rb_jiasudongli_shizhong)).isChecked());
		j.findViewById(R.id.rb_jiasudongli_gaoshoumoshi_jiaqiang).performClick();
		button(j, R.string.ok);
		// Confirming the expert-mode choice must change canshu[4] from 150 and set canshu[3] to
		// 25.
		assertTrue(until(() -> board.canshu[4] != 150, 8000));
		assertEquals(25, board.canshu[3]);
	}

	@Test
	public void more() {
		board.kong = new int[] { 0x91 };
		MoreActivity m = open(MoreActivity.class);
		m.findViewById(R.id.rl_more_dongli).performClick();
		Activity d = Phone.next(m, 2000);
		assertEquals(DongliActivity.class, d.getClass());
		SeekBar bar = d.findViewById(R.id.seekbar_dongli);
		// The power screen reads the board and positions its bar at 3; the high button then writes
		// 5.
		assertTrue(until(() -> bar.getProgress() == 3, 3000));
		d.findViewById(R.id.iv_dongli_high).performClick();
		assertTrue(until(() -> board.dongli == 5, 3000));
		m.findViewById(R.id.rl_light_setting).performClick();
		Activity l = Phone.next(m, 2000);
		l.findViewById(R.id.tb_lightsetting).performClick();
		assertTrue(until(() -> board.fangxiang == 3, 3000));
	}

	@Test
	public void vehicleSettingsResumedAndThemed() {
		ActivityController<SettingActivity> sc = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
		// A pause and resume cycle; the single extra toast from one "update" broadcast shows the
		// receiver answers once afterwards.
		sc.pause().resume();
		int toasts = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent("update"));
		Phone.run(100);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		SettingActivity s = sc.get();
		// The password dialog must still open after the activity's theme is changed.
		s.setTheme(android.R.style.Theme_Material_Light);
		s.findViewById(R.id.rl_update_password).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutBoard() {
		// The saved dev_id stays the old ID while the board reports a new one, so the serial shown
		// must come from the board.
		SharePrefUtil.saveString(app, "dev_id", board.id);
		board.id = "001210000000002";
		board.kong = new int[] { 0xca };
		AboutSkateboardActivity a = open(AboutSkateboardActivity.class);
		View v = a.getWindow().getDecorView();
		assertTrue(Phone.texts(v).contains(board.address));
		assertTrue(Phone.texts(v).contains(board.name));
		TextView xuliehao = a.findViewById(R.id.tv_xuliehao_value);
		assertTrue(until(() -> board.id.equals(xuliehao.getText().toString()), 3000));
		a.findViewById(R.id.rl_xuliehao).performLongClick();
		ViewGroup keys = ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay2);
		// Types 987 on the second keypad; the board's ID must then start with "00987".
		for (int k : new int[] { 9, 8, 7 })
			((ViewGroup) keys.getChildAt((k - 1) / 3)).getChildAt((k - 1) % 3).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> board.id.startsWith("00987"), 3000));
		// The app row leads to VersionUpdateActivity.
		a.findViewById(R.id.rl_app).performClick();
		assertEquals(VersionUpdateActivity.class, Phone.next(a, 2000).getClass());
	}
}
