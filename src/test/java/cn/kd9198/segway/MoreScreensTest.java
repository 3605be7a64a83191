/*
 * Drives the setting and More sub-screens against the board supplied by BoardScreensTest. Most
 * steps follow one pattern: next taps a row on a parent screen and returns the screen it opened;
 * the test changes a value with a radio button, a seek bar or a dialog; then until polls until the
 * board's fields (canshu, xiansu, lingmin, shoudao) hold the result. The sub-screens are all
 * opened from the same parent activity, so that parent has to stay usable between steps. up() must
 * call t.up() before reading t.board, and only then overwrite canshu[0].
 */
package cn.kd9198.segway;

import static cn.kd9198.segway.BoardScreensTest.button;
import static cn.kd9198.segway.BoardScreensTest.open;
import static cn.kd9198.segway.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.kd9198.segway.setting.Skateboard_shache_Activity;
import cn.kd9198.segway.setting.Skateboard_xiansu_Activity;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.ZProgressHUD;
import standin.Board;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
	BoardScreensTest t = new BoardScreensTest();
	Board board;

	@Before
	public void up() throws Exception {
		t.up();
		// board is only set by t.up(), so this line must follow it.
		board = t.board;
		board.canshu[0] = 6300;// devType 2 的高速限速上限是 126*50, 默认的 6800 会弹出参数异常
	}

	@After
	public void reset() {
		t.reset();
	}

	/**
	 * Fails at once if the tap opened a different class. The Phone.run(300) afterwards gives the
	 * new screen's first board reads time to land before the caller inspects its views.
	 */
	static Activity next(Activity a, int row, Class<?> c) {
		a.findViewById(row).performClick();
		Activity n = Phone.next(a, 2000);
		assertEquals(c, n.getClass());
		Phone.run(300);
		return n;
	}

	/**
	 * setProgress alone ends no touch, so the bar's registered listener gets onStopTrackingTouch
	 * directly, as if a drag had been released at that progress.
	 */
	static void drag(SeekBar s, int progress) {
		s.setProgress(progress);
		shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
	}

	/** 空写入的个数: 校准 (SetPingheng) 的命令在代码里是空的 */
	long kong() {
		// Counts over the board's shoudao list, so comparing the count before and after a tap
		// shows whether one calibration command went out.
		return board.shoudao.stream().filter(w -> w.length == 0).count();
	}

	@Test
	public void settingsScreens() {
		SettingActivity s = open(SettingActivity.class);
		Activity w = next(s, R.id.rl_zidingyicheliang, WheelsActivity.class);
		// Defaults expected from a fresh board: rb_83, belt motor (rb_pidai), rb_shizhong brake,
		// then 15 and 30 km/h limits.
		assertTrue(((RadioButton) w.findViewById(R.id.rb_83)).isChecked());
		w.findViewById(R.id.rb_90).performClick();
		button(w, R.string.ok);
		assertEquals(90, SharePrefUtil.getInt(w, "wheel_zhijing", 0));
		Activity d = next(s, R.id.rl_dianjileixing, Activity_dianji.class);
		assertTrue(((RadioButton) d.findViewById(R.id.rb_pidai)).isChecked());
		d.findViewById(R.id.rb_lungu).performClick();
		button(d, R.string.ok);
		// Choosing rb_lungu stores 3.25f under wheels, the value this assert reads back.
		assertEquals(3.25f, SharePrefUtil.getFloat(d, "wheels", 0), 0);
		Activity b = next(s, R.id.rl_shache, Skateboard_shache_Activity.class);
		assertTrue(until(((RadioButton) b.findViewById(R.id.rb_shizhong))::isChecked, 3000));
		b.findViewById(R.id.rb_jianruo).performClick();
		button(b, R.string.ok);
		// rb_jianruo has to reach the board as 50 in canshu[2]. canshu[0] must still hold the 6300
		// set in up(), so the brake write leaves it untouched.
		assertTrue(until(() -> board.canshu[2] == 50, 4000));
		assertEquals(6300, board.canshu[0]);
		Activity x = next(s, R.id.rl_xiansu, Skateboard_xiansu_Activity.class);
		TextView chu = x.findViewById(R.id.tv_chuxuezhe_value), gao = x.findViewById(R.id.tv_gaoshou_value);
		assertTrue(until(() -> "30km/h".equals(gao.getText().toString()), 3000));
		assertEquals("15km/h", chu.getText().toString());
		// Progress 5 on the chuxuezhe bar is expected to arrive as 2100 in canshu[1].
		drag(x.findViewById(R.id.sb_chuxuezhe), 5);
		button(x, R.string.ok);
		assertTrue(until(() -> board.canshu[1] == 2100, 4000));
		// canshu[2] still holds the 50 from the brake screen, so the limit write carries that
		// value along unchanged.
		assertEquals(50, board.canshu[2]);
	}

	/**
	 * Counts only ZProgressHUD instances among the shown dialogs, so other dialogs do not affect
	 * the comparison.
	 */
	static long huds() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ZProgressHUD).count();
	}

	/** 被半透明的界面盖住 (onPause, onResume, 没有 onStop) 以后, 一个断开广播只弹出一个重连菊花 */
	@Test
	public void pausedScreenHandlesBroadcastOnce() {
		ActivityController<Skateboard_shache_Activity> c = Robolectric.buildActivity(Skateboard_shache_Activity.class).setup();
		Phone.run(300);
		// pause then resume with no stop in between is the translucent-cover case from the comment
		// above. The HUD count taken after it is the baseline.
		c.pause().resume();
		long huds = huds();
		c.get().sendBroadcast(new Intent("disconnect"));
		Phone.run(100);
		// Exactly one more HUD is required, so a second HUD for the same broadcast makes this
		// fail.
		assertEquals(huds + 1, huds());
	}

	@Test
	public void moreScreens() {
		// kong and lingmin are seeded before any screen opens, so the screens' first reads see
		// them. lingmin 7 should become the seek bar's starting progress.
		board.kong = new int[] { 0x8f, 0x93 };
		board.lingmin = 7;
		MoreActivity m = open(MoreActivity.class);
		Activity c = next(m, R.id.rl_CarSpeed_setting, CarSpeedSettingActivity.class);
		TextView v = c.findViewById(R.id.tv_carspeed_value);
		assertTrue(until(() -> (board.xiansu + "km/h").equals(v.getText().toString()), 3000));
		c.findViewById(R.id.rl_carspeed_setting_value).performClick();
		// The speed dialog offers values as text; tapping 11 must reach board.xiansu.
		Phone.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "11").performClick();
		assertTrue(until(() -> board.xiansu == 11, 3000));
		Activity l = next(m, R.id.rl_more_lingmindu, LingminduActivity.class);
		SeekBar bar = l.findViewById(R.id.seekbar_lingdu);
		assertTrue(until(() -> bar.getProgress() == 7, 3000));
		// The high button takes sensitivity from 7 to 9 on the board at once, before OK is ever
		// pressed.
		l.findViewById(R.id.iv_lingmindu_high).performClick();
		assertTrue(until(() -> board.lingmin == 9, 3000));
		drag(bar, 3);
		button(l, R.string.ok);
		assertTrue(until(() -> board.lingmin == 3, 3000));
		Activity p = next(m, R.id.rl_more_chuanganqi_setting, ChuanganqiActivity.class);
		// Baseline for the calibration count. After Cancel, Phone.run(500) gives a late write time
		// to appear, and the count must not change.
		long kong = kong();
		p.findViewById(R.id.rl_chuanganqi).performClick();
		button(p, R.string.cancel);
		Phone.run(500);
		assertEquals(kong, kong());
		p.findViewById(R.id.rl_chuanganqi).performClick();
		button(p, R.string.ok);
		assertTrue(until(() -> kong() == kong + 1, 2000));
		Activity bat = next(m, R.id.rl_more_dianchixinxi, BatteryActivity.class);
		TextView pct = bat.findViewById(R.id.tv_battery_shengyubaifenbi);
		assertTrue(until(() -> (board.dianliang + "%").equals(pct.getText().toString()), 3000));
		// zhuansu is set before the screen opens. With 1500 the screen is expected to show 7.2km/h
		// and the 16.0km estimate.
		board.zhuansu = 1500;
		Activity sd = next(m, R.id.rl_more_sudulicheng, SpeedAndDistanceActivity.class);
		TextView sudu = sd.findViewById(R.id.tv_speedanddistance_speed);
		assertTrue(until(() -> "7.2km/h".equals(sudu.getText().toString()), 3000));
		assertEquals("16.0km", ((TextView) sd.findViewById(R.id.tv_speedanddistance_yuji)).getText().toString());
		next(m, R.id.rl_more_jibenxinxi, BaseDataActivity.class);
		Activity o = next(m, R.id.rl_more_other_setting, OtherActivity.class);
		assertTrue(Phone.texts(o.getWindow().getDecorView()).contains("其他设置"));
		// The back view on OtherActivity must finish the screen.
		o.findViewById(R.id.tv_other_back).performClick();
		assertTrue(o.isFinishing());
	}
}
