package cn.kd9198.segway;

import static cn.kd9198.segway.ProfileTest.login;
import static cn.kd9198.segway.ProfileTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.domain.guijijilu;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.application.segway_application;
import standin.Board;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	static final String MAC = "AA:BB:CC:11:22:33";
	private VendorServer server;
	private Board board;
	private MainActivity m;
	private ActivityController<MainActivity> mc;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		board = Board.install(MAC, "KD");
		server.addBoard(board.id);
	}

	@Before
	@After
	public void tearDown() {
		resetStatics();
		// unpaused, every animation frame of the dashboard moves the clock on while a looper idles
		ShadowChoreographer.setPaused(true);
	}

	/** MainActivity's and the application's statics outlive a test in one JVM */
	static void resetStatics() {
		MainActivity.characteristic = null;
		MainActivity.mBluetoothLeService = null;
		MainActivity.instance = null;
		MainActivity.isCurrentPage = true;
		MainActivity.battery = 0;
		segway_application.BlueConnectState = segway_application.isControl = false;
		segway_application.sududang = segway_application.fangxiang = segway_application.SuocheState = 0;
	}

	/** MainActivity started as searchActivity starts it after a pick */
	private void main() {
		Context c = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveInt(c, "cartype", 1);
		SharePrefUtil.saveString(c, "BlueName", "112233");
		SharePrefUtil.saveString(c, "blueVersion", "1");
		Intent i = new Intent(c, MainActivity.class).putExtra("address", MAC).putExtra("name", "112233");
		mc = Robolectric.buildActivity(MainActivity.class, i).setup();
		m = mc.get();
	}

	/** connects with the saved password and waits for the dashboard's polling */
	private void polling() {
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "BluePassword", board.mima);
		main();
		until(() -> board.shoudao.stream().anyMatch(w -> Arrays.equals(w, skateboard.ReadSkateRam())));
	}

	/** types pw on the board password keypad */
	private static void type(String pw) {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay) != null);
		View k = ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay);
		for (char c : pw.toCharArray())
			Phone.withText(k, String.valueOf(c)).performClick();
	}

	/** waits for the dialog saying message r and clicks its button b */
	private void answer(int r, int b) {
		until(() -> dialog(r) != null);
		Phone.withText(dialog(r), m.getString(b)).performClick();
	}

	private View dialog(int r) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && Phone.withText(d.getWindow().getDecorView(), m.getString(r)) != null
				? d.getWindow().getDecorView() : null;
	}

	private String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/** challenge, state, a wrong then the right password on the keypad, board ID, vehicle check [3004], polling */
	@Test
	public void connectWithKeypadPassword() {
		main();
		type("654321");
		until(() -> m.getString(R.string.qingchongxinshuru).equals(ShadowToast.getTextOfLatestToast()));
		type(board.mima);
		until(() -> m.getString(R.string.lianjiechenggong).equals(ShadowToast.getTextOfLatestToast()));
		until(() -> board.shoudao.stream().anyMatch(w -> Arrays.equals(w, skateboard.ReadSkateRam())));
		assertEquals(board.mima, SharePrefUtil.getString(m, "BluePassword", ""));
		assertEquals(board.id, SharePrefUtil.getString(m, "dev_id", ""));
	}

	/** the dashboard shows the board's speed, time, distance and battery; lock and light write RAM; tabs */
	@Test
	public void dashboardShowsBoardAndItsButtonsWriteRam() {
		board.zhuansu = 1000;
		board.dianliang = 64;
		board.benciShijian = 125;
		board.leijiShijian = 3725;
		board.benciLicheng = 2000;
		board.leijiLicheng = 50000;
		polling();
		until(() -> text(R.id.tv_carspeed_zhengshu).equals("04.8") && text(R.id.tv_speed_juli_value1).equals(":05")
				&& text(R.id.tv_speed_haiba_value).equals("1.60"));
		assertEquals(List.of("02", "62", "40.09", m.getString(R.string.shengyuxingshi) + "12.0" + m.getString(R.string.millons)),
				List.of(text(R.id.tv_speed_juli_value), text(R.id.tv_leijixingshishijian_value),
						text(R.id.tv_speed_hainengxingshi_value), text(R.id.tv_speed_hainengxingshi)));
		m.findViewById(R.id.iv_fragment_speed_suoche).performClick();
		until(() -> board.suoche == 1);
		m.findViewById(R.id.iv_fragment_speed_light).performClick();
		until(() -> board.fangxiang == 3);
		m.findViewById(R.id.rb_carControl).performClick();
		assertEquals(m.getString(R.string.shifoujiesuojingang), ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.rb_wo).performClick();
		assertEquals(PersonSettingActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** a trip row while riding, the board totals [2009], Back uploads the last trip [2001] and exits */
	@Test
	public void rideRecordsTripUploadsTotalsAndBackUploadsTrip() {
		String user = login("bd_rider");
		board.leijiShijian = 3600;
		board.leijiLicheng = 50000;
		ride();
		board.zhuansu = 0;
		until(() -> !DataSupport.findLast(guijijilu.class).getBenci().isEmpty());
		until(() -> server.boards.containsKey(user + "/" + board.id));
		assertEquals("3600", server.boards.get(user + "/" + board.id).get("use_time"));
		back();
	}

	/** Back while still riding: the trip row is not closed yet, the trip ends at the exit and is uploaded */
	@Test
	public void backWhileRidingUploadsOpenTrip() {
		login("bd_open");
		ride();
		back();
	}

	/** polls, starts a trip (row saved) and rides it to 320 */
	private void ride() {
		polling();
		until(() -> text(R.id.tv_speed_haiba_value).equals("0.00"));// the trip starts from the first distance read
		board.zhuansu = 1000;
		until(() -> DataSupport.findLast(guijijilu.class) != null);
		board.benciLicheng = 400;
		until(() -> text(R.id.tv_speed_haiba_value).equals("0.32"));
	}

	/** Back, exit: the last trip [2001] is uploaded and the rows deleted */
	private void back() {
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(R.string.shifoutuichuyingyong, R.string.ok);
		until(() -> m.isFinishing());
		assertEquals("320", server.trips.get(server.trips.size() - 1).get("distance"));
		assertEquals(null, DataSupport.findLast(guijijilu.class));
	}

	/** under a comma decimal separator the speed packet and a barometer reading are parsed back */
	@Test
	public void commaLocaleTakesSpeedAndPressure() {
		Locale l = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Sensor p = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
			SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sm).addSensor(p);
			board.zhuansu = 1000;
			polling();
			until(() -> text(R.id.tv_carspeed_zhengshu).equals("04,8"));
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(p, new float[] { 1000.5f }).build());
		} finally {
			Locale.setDefault(l);
		}
	}

	/** the link lost shows the disconnect dialog; reconnect brings the polling back */
	@Test
	public void linkLostShowsDialogAndReconnects() {
		polling();
		board.duankai();
		answer(R.string.duankailianjie, R.string.chongxinlianjie);
		board.shoudao.clear();
		board.huifu();
		until(() -> board.shoudao.stream().anyMatch(w -> Arrays.equals(w, skateboard.ReadSkateRam())));
		// the reconnect's check 5 s after the tap finds the link up and stays; left pending, it would
		// run in a later test after the statics are reset
		Phone.run(5500);
		assertFalse(m.isFinishing());
	}

	/** the reconnect gives up and goes back to the search; destroyed, the screen stops rebinding the service */
	@Test
	public void failedReconnectStopsRebindingAtDestroy() {
		polling();
		board.duankai();
		answer(R.string.duankailianjie, R.string.chongxinlianjie);
		until(() -> m.isFinishing());
		mc.pause().stop().destroy();
		Phone.run(2500);
		assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
	}

	/** the link lost with another screen in front: its dialog after the reconnect gives up, cleared by "connect" */
	@Test
	public void linkLostBehindMeScreenShowsItsDialogAndReconnectClearsIt() {
		polling();
		m.findViewById(R.id.rb_wo).performClick();
		Robolectric.buildActivity(PersonSettingActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		mc.pause().stop();
		board.duankai();
		until(() -> dialog(R.string.duankailianjie) != null && Phone.withText(dialog(R.string.duankailianjie), m.getString(R.string.wozhidaole)) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		board.huifu();
		until(() -> !d.isShowing());
	}

	@Test
	public void offlineSkipsVehicleCheck() {
		board.id = "001210000000003";
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		polling();
	}

	@Test
	public void failedChallengeShowsIllegalDevice() {
		board.feifa = true;
		main();
		answer(R.string.cishebeiweifeifa, R.string.ok);
		assertEquals(searchActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedVehicleCheckLocksBoard() {
		board.id = "001210000000002";
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "BluePassword", board.mima);
		main();
		answer(R.string.cheliangfeifa, R.string.ok);
		until(() -> board.suoche == 1);
		assertEquals(searchActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
