/*
 * Tests trail recording, the trail list and the trail detail screen against VendorServer. logIn
 * registers a fresh account for each test, logs it in through the app's UDP client and stores
 * user_id, usename and dev_id B1 in prefs. upload puts a finished trail of three points plus a
 * summary on the server. Recording tests feed speed and distance through EventBean posts on
 * EventBus and positions through the shadow LocationManager. They then poll the server's points
 * and trails maps and check the local Total_Trail_data rows and the per-Guid .txt files. Tests
 * that change UdpParamsUtil's static port and timeout, or the default locale, restore them in
 * finally.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.domain.Total_Trail_data;
import cn.kd9198.segway.util.FileUtils;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.MD5utils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class TrailTest {
	VendorServer server;
	Application app;
	String user;

	/** an account registered [1017] and logged in [1002] through the app's client; prefs as loginActivity.SaveData saves them */
	@Before
	public void logIn() throws Exception {
		server = VendorServer.start();
		app = RuntimeEnvironment.getApplication();
		// The nanoTime suffix gives every test its own account on a server that tests share.
		String name = "rider" + System.nanoTime();
		send(KDparams.getUserNameRegisterParams(name, "骑手", "123456"));
		// The reply is unpacked against getuserLoginOK. Field 0 is the user_id and field 1 the
		// name kept as usename.
		ArrayList<String> l = new KDunpack().KDunPack(send(KDparams.UsernameLogin(6, name, MD5utils.MD5("123456"), 5, 1, "")),
				KDparams.getuserLoginOK());
		user = l.get(0);
		SharePrefUtil.saveString(app, "user_id", user);
		SharePrefUtil.saveString(app, "usename", l.get(1));
		SharePrefUtil.saveString(app, "dev_id", "B1");
	}

	byte[] send(byte[] packet) {
		// The one-element array lets the callback hand back the reply. TimeOut stores an empty
		// array so the loop ends. The loop itself has no time limit.
		final byte[][] r = { null };
		new UdpParamsUtil().UdpRequest(packet, new UdpParamsUtil.UdpCallback() {
			public void Onsucess(byte[] result) { r[0] = result; }
			public void OnFail(byte[] result) { r[0] = result; }
			public void TimeOut() { r[0] = new byte[0]; }
		});
		while (r[0] == null)
			Phone.run(50);
		return r[0];
	}

	/** a trail as the recording screen uploads it: its points [2006], then its summary [2004] */
	String upload() {
		// The guid ends with @ and the user_id, which is the suffix sent() and acked() look for.
		String guid = "20261217093005@" + user;
		for (int i = 0; i < 3; i++)
			send(KDparams.getLocationParams(guid, "20261217", "09300" + i, "22.54" + i, "113.93" + i, i + "0.0", "1" + i + ".0"));
		// 605 matches the span from 093005 to 094010, 10 min 5 s, which the list shows as
		// 00:10:05.
		send(KDparams.RequestLocationDataParams(user, guid, "20261217", "093005", "20261217", "094010", "0", "605", "605", "20.0", "10.0",
				"12.0", "10.0", "0.5", "1.0", "0.5", "2.0", "2.0", "0.0", "B1"));
		return guid;
	}

	/** a GPS fix n·5 s after the first (Robolectric drops fixes closer than the 5 s scan span) */
	void fix(int n, double lat, double lon, double alt) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAltitude(alt);
		l.setTime(System.currentTimeMillis());
		// Fix n sits at 1000 + 5n seconds of elapsed time. For example, n = 2 gives 1010 s, so
		// consecutive fixes are exactly 5 s apart.
		l.setElapsedRealtimeNanos((1000 + n * 5) * 1_000_000_000L);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// The short run lets the location listener handle the fix before the caller continues.
		Phone.run(100);
	}

	/** runs the phone until ok, up to 5 s */
	void until(BooleanSupplier ok) {
		// Unlike ProfileTest.until this never fails on its own; callers assert after it returns.
		for (long end = System.currentTimeMillis() + 5000; !ok.getAsBoolean() && System.currentTimeMillis() < end; )
			Phone.run(100);
	}

	/** the points [2006] the server holds for this user's trail */
	List<Map<String, String>> sent() {
		// Returns the points of a trail whose key ends with @user, or an empty list before the
		// server holds any. The tests that use it record a single trail.
		for (String k : server.points.keySet())
			if (k.endsWith("@" + user))
				return server.points.get(k);
		return List.of();
	}

	/** taps the text, which lands on the nearest view that listens */
	void click(View root, String text) {
		View v = Phone.withText(root, text);
		// Climbs from the view with the text to the first ancestor with a click listener, because
		// the text itself is often not the clickable view.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	List<Overlay> lines(BaiduMap map) {
		List<Overlay> l = new ArrayList<>();
		// Only polylines drawn in 0xAAFF0000 count as the track, so other overlays on the map are
		// ignored.
		for (Overlay o : map.getOverlays())
			if (o.getOptions() instanceof PolylineOptions && ((PolylineOptions) o.getOptions()).getColor() == 0xAAFF0000)
				l.add(o);
		return l;
	}

	/** the points [2006] the server holds for all of this user's trails */
	int acked() {
		// Adds up the points of every trail of this user, so it keeps growing across a second
		// ride.
		int n = 0;
		for (String k : server.points.keySet())
			if (k.endsWith("@" + user))
				n += server.points.get(k).size();
		return n;
	}

	/** at 10 km/h, the fix n at altitude alt, till the server holds it */
	void ride(int n, double alt) {
		EventBean e = new EventBean();
		e.setSpeed(10);
		// Distance is always getShangci() + 0.1, so every call reports the same 0.1 above it
		// rather than a growing total.
		e.setDistance(segway_application.getInstance().getShangci() + 0.1);
		EventBus.getDefault().post(e);
		int had = acked();
		fix(n, 22.54 + n / 1000.0, 113.93 + n / 1000.0, alt);
		// The wait ends once the server holds one more point than before this fix. The extra 200
		// lets the reply reach the screen.
		until(() -> acked() > had);
		Phone.run(200);
	}

	void start(View screen) {
		click(screen, "开始");
		// Tapping 开始 opens a confirmation; recording starts only after its 确定.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
	}

	@Test
	public void recordRide() {
		// Location permission is granted before the screen is built, so it can ask for fixes.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity a = Robolectric.buildActivity(RecordTrailActivity.class).setup().get();
		// the screen is on: the timer ticks only in a visible window
		ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		BaiduMap map = ((MapView) a.findViewById(R.id.recordtrail_bmapView)).getMap();
		View screen = a.getWindow().getDecorView();
		fix(0, 22.54, 113.93, 10);
		// The fix before start must already centre the map on it.
		assertEquals(113.93, map.getTarget().longitude, 0);
		click(screen, "开始");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		double shangci = segway_application.getInstance().getShangci();
		// Four steps: speeds 11 to 14, distances shangci + 0.1 to 0.4, and fixes 1 to 4 at
		// altitudes 11 to 14. Each step waits until the server holds i points.
		for (int i = 1; i <= 4; i++) {
			EventBean e = new EventBean();
			e.setSpeed(10 + i);
			e.setDistance(shangci + 0.1 * i);
			EventBus.getDefault().post(e);
			fix(i, 22.54 + i / 1000.0, 113.93 + i / 1000.0, 10 + i);
			int n = i;
			until(() -> sent().size() == n);
			Phone.run(200);// the reply reaches the screen
			assertEquals(i, sent().size());
		}
		// 0.40 is 4 × 0.1 km, and 14.0 is the last and fastest speed.
		assertTrue(Phone.texts(screen).containsAll(List.of("0.40", "14.0")));
		assertEquals(3, ((PolylineOptions) lines(map).get(0).getOptions()).getPoints().size());
		// a fix without a position is drawn but not sent
		fix(5, Double.MIN_VALUE, Double.MIN_VALUE, 0);
		Phone.run(500);
		assertEquals(4, sent().size());
		click(screen, "结束");
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		// The pattern accepts 1 to 59 seconds of recording time.
		assertTrue(Phone.texts(pop).get(0).matches("距离:0.4km 时间:00:00:(0[1-9]|[1-5]\\d)"));
		pop.findViewById(R.id.rl_popupwindow_recordtrail_ok).performClick();
		Activity d = Phone.next(a, 5000);
		String guid = d.getIntent().getStringExtra("Guid");
		assertEquals(TrailDetailActivity.class, d.getClass());
		// The detail screen's Guid must be the travel_id under which the points were sent.
		assertEquals(sent().get(0).get("travel_id"), guid);
		assertEquals("14.0", d.getIntent().getStringExtra("fast_speed"));
		Total_Trail_data row = DataSupport.findAll(Total_Trail_data.class).get(0);
		assertEquals(guid, row.getGUID());
		assertEquals(0.4, Double.parseDouble(row.getTotal_distance()), 1e-9);
		List<?> file = (List<?>) FileUtils.load(app.getFilesDir() + "/" + guid + ".txt");
		// The file holds 4 entries per point, so 4 points give 16. Entries 12 to 15 are the fourth
		// point: its latitude, its longitude and 14.0 twice.
		assertEquals(List.of(sent().get(3).get("latitude"), sent().get(3).get("longitude"), "14.0", "14.0"), file.subList(12, 16));
		assertEquals(16, file.size());
		assertEquals(guid, server.trails.get(user).get(0).get("travel_id"));
		// 12.5 is the mean of 11, 12, 13 and 14 (50 / 4).
		assertEquals("12.5", server.trails.get(user).get(0).get("average_speed"));
		// Once the ride has ended, the map no longer holds a track line.
		assertTrue(lines(map).isEmpty());
	}

	@Test
	public void myTrails() {
		String guid = upload();
		Activity a = Robolectric.buildActivity(MyTrailDetailActivity.class).setup().get();
		View screen = a.getWindow().getDecorView();
		// The list fills from the server. Its row shows 2.0km, the trail's time and 00:10:05 from
		// the 605 s duration.
		until(() -> Phone.withText(screen, "2.0km") != null);
		assertEquals(guid, DataSupport.findAll(Total_Trail_data.class).get(0).getGUID());
		// SeverDataSupport becomes 1 after the first successful sync, and the server trail is
		// saved as a local row.
		assertEquals("1", SharePrefUtil.getString(app, "SeverDataSupport", ""));
		assertTrue(Phone.texts(screen).containsAll(List.of("1217 09:30", "2.0km", "00:10:05")));
		// pull down
		PullToRefreshListView pull = a.findViewById(R.id.pull_myTrail);
		// The list needs a layout pass before touch events land on it.
		Phone.run(300);// the list is laid out
		long t = SystemClock.uptimeMillis();
		// One fixed event time, a drag from y 0 to 700 in steps of 50, then a release at 700. The
		// list must be refreshing right after the release and idle once the reload is done.
		for (int y = 0; y <= 700; y += 50)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
		assertTrue(pull.isRefreshing());
		until(() -> !pull.isRefreshing());
		assertFalse(pull.isRefreshing());
		click(screen, "2.0km");
		Activity d = Phone.next(a, 3000);
		assertEquals(guid, d.getIntent().getStringExtra("Guid"));
		// The distance extra is 2.0, as text, for the tapped row.
		assertEquals("2.0", d.getIntent().getStringExtra("distance"));
		// later visits show the local rows
		server.trails.remove(user);
		a = Robolectric.buildActivity(MyTrailDetailActivity.class).setup().get();
		Phone.run(500);
		assertTrue(Phone.texts(a.getWindow().getDecorView()).contains("2.0km"));
	}

	@Test
	public void trailDetail() {
		String guid = upload();
		// a fourth point without its latitude: the track and the file stop before it
		Map<String, String> broken = new HashMap<>(server.points.get(guid).get(2));
		broken.put("latitude", null);
		server.points.get(guid).add(broken);
		Activity a = Robolectric.buildActivity(MyTrailDetailActivity.class).setup().get();
		until(() -> Phone.withText(a.getWindow().getDecorView(), "2.0km") != null);
		click(a.getWindow().getDecorView(), "2.0km");
		Activity d = Phone.next(a, 3000);
		MapView map = d.findViewById(R.id.fragment_trail_bmapView);
		until(() -> !lines(map.getMap()).isEmpty());
		// no points file yet: the track comes from the server [2007] and is kept in the file
		List<Overlay> track = lines(map.getMap());
		assertEquals(3, ((PolylineOptions) track.get(0).getOptions()).getPoints().size());
		// 3 points of 4 entries each give 12 entries in the file. The broken fourth point adds
		// none.
		assertEquals(12, ((List<?>) FileUtils.load(app.getFilesDir() + "/" + guid + ".txt")).size());
		View screen = d.getWindow().getDecorView();
		click(screen, "图表");
		Phone.run(200);
		List<Float> pie = new ArrayList<>();
		for (Entry e : ((PieChart) d.findViewById(R.id.TrailDetail_Icon_PieChart)).getData().getDataSet().getYVals())
			pie.add(e.getVal());
		assertEquals(List.of(25f, 50f, 25f), pie);
		assertTrue(Phone.texts(screen).containsAll(List.of("1.0km", "50.0%", "12.0", "20.0")));
		click(screen, "数据");
		Phone.run(200);
		assertTrue(Phone.texts(screen).containsAll(List.of("12.0-10.0", "09:30:05", "09:40:10", "605")));
		// again: the track and the speed line from the file
		server.points.remove(guid);
		// The detail screen is rebuilt from the same intent. With the server's points removed,
		// only the file can supply the track.
		d = Robolectric.buildActivity(TrailDetailActivity.class, d.getIntent()).setup().get();
		Phone.run(300);
		track = lines(((MapView) d.findViewById(R.id.fragment_trail_bmapView)).getMap());
		assertEquals(3, ((PolylineOptions) track.get(0).getOptions()).getPoints().size());
		List<Float> speeds = new ArrayList<>();
		for (Entry e : ((LineChart) d.findViewById(R.id.TrailDetail_Icon_LineChart)).getData().getDataSets().get(0).getYVals())
			speeds.add(e.getVal());
		// The speed line reads 0, 10, 20, the fields uploaded as i + "0.0".
		assertEquals(List.of(0f, 10f, 20f), speeds);
	}

	@Test
	public void trailSyncFailsForUnknownUser() {
		SharePrefUtil.saveString(app, "user_id", "999999");
		Robolectric.buildActivity(MyTrailDetailActivity.class).setup();
		// The wait is for the second toast, and the latest one must be the failure text.
		// Afterwards nothing is stored locally and SeverDataSupport stays empty.
		until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("获取轨迹失败", ShadowToast.getTextOfLatestToast());
		assertTrue(DataSupport.findAll(Total_Trail_data.class).isEmpty());
		assertEquals("", SharePrefUtil.getString(app, "SeverDataSupport", ""));
	}

	@Test
	public void trailDetailUnderCommaLocale() {
		Locale was = Locale.getDefault();
		// GERMANY formats decimals with a comma, so the list shows 2,0km. The distance extra must
		// still be 2.0, and the pie must hold the same values as in trailDetail.
		Locale.setDefault(Locale.GERMANY);
		try {
			upload();
			Activity a = Robolectric.buildActivity(MyTrailDetailActivity.class).setup().get();
			until(() -> Phone.withText(a.getWindow().getDecorView(), "2,0km") != null);
			click(a.getWindow().getDecorView(), "2,0km");
			Activity d = Phone.next(a, 3000);
			assertEquals("2.0", d.getIntent().getStringExtra("distance"));
			List<Float> pie = new ArrayList<>();
			for (Entry e : ((PieChart) d.findViewById(R.id.TrailDetail_Icon_PieChart)).getData().getDataSet().getYVals())
				pie.add(e.getVal());
			assertEquals(List.of(25f, 50f, 25f), pie);
		} finally {
			Locale.setDefault(was);
		}
	}

	@Test
	public void trailDetailLeftBeforeTheReply() throws Exception {
		upload();
		Activity a = Robolectric.buildActivity(MyTrailDetailActivity.class).setup().get();
		until(() -> Phone.withText(a.getWindow().getDecorView(), "2.0km") != null);
		click(a.getWindow().getDecorView(), "2.0km");
		// The tap's intent is taken from the shadow, and the detail screen is built by hand from
		// it.
		Intent i = shadowOf(a).getNextStartedActivity();
		// the points [2007] go to a port where nothing answers, and time out after the screen is gone
		int port = UdpParamsUtil.port, timeout = UdpParamsUtil.timeout;
		// The socket is bound only to obtain a free local port and closed at once, so requests
		// sent there get no answer.
		try (DatagramSocket none = new DatagramSocket()) {
			UdpParamsUtil.port = none.getLocalPort();
		}
		UdpParamsUtil.timeout = 500;
		try {
			// The screen is destroyed at once. After 1500 the 500 timeout has passed, and the gone
			// screen must show no new toast.
			Robolectric.buildActivity(TrailDetailActivity.class, i).setup().pause().stop().destroy();
			int toasts = ShadowToast.shownToastCount();
			Phone.run(1500);
			assertEquals(toasts, ShadowToast.shownToastCount());
		} finally {
			// The statics are shared by every test, so they are restored even when an assert
			// fails.
			UdpParamsUtil.port = port;
			UdpParamsUtil.timeout = timeout;
		}
	}

	@Test
	public void recordingEndsWithTheScreen() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<RecordTrailActivity> c = Robolectric.buildActivity(RecordTrailActivity.class).setup();
		// closed while recording, before any fix is acknowledged: the ride is kept with its end and sent [2004]
		start(c.get().getWindow().getDecorView());
		c.pause().stop().destroy();
		Total_Trail_data row = DataSupport.findAll(Total_Trail_data.class).get(0);
		// The end date has 8 digits and the end time 6. The average is 0.0 because no fix was
		// acknowledged.
		assertTrue(String.valueOf(row.getEnd_date()).matches("\\d{8}"));
		assertTrue(String.valueOf(row.getEnd_time()).matches("\\d{6}"));
		assertEquals("0.0", row.getAverage_speed());
		// the reply reaches the closed screen
		until(() -> server.trails.containsKey(user));
		Phone.run(300);
		// The server's summary must carry the same end time that was kept locally.
		assertEquals(row.getEnd_time(), server.trails.get(user).get(0).get("end_time"));
		assertEquals("0.0", server.trails.get(user).get(0).get("average_speed"));
	}

	@Test
	public void secondRide() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<RecordTrailActivity> c = Robolectric.buildActivity(RecordTrailActivity.class).setup();
		View screen = c.get().getWindow().getDecorView();
		// The fix before start gives the first ride its starting altitude of 10.
		fix(0, 22.54, 113.93, 10);
		// the first ride climbs 10 m and is ended through the popup
		start(screen);
		ride(1, 10);
		ride(2, 20);
		click(screen, "结束");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_popupwindow_recordtrail_ok).performClick();
		assertEquals(TrailDetailActivity.class, Phone.next(c.get(), 5000).getClass());
		// The first ride's wake lock must be released once that ride has ended.
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertFalse(first.isHeld());
		// back from the detail screen, a second ride on level ground, left and shown again midway, then closed
		c.pause().stop().restart().resume();
		Phone.run(1000);// a new second, so a new Guid
		start(screen);
		// Every fix of the second ride is at altitude 20, so rise, decline and both altitude
		// distances stay 0.0.
		ride(3, 20);
		c.pause().stop().restart().resume();
		ride(4, 20);
		c.pause().stop().destroy();
		List<Total_Trail_data> rows = DataSupport.findAll(Total_Trail_data.class);
		assertEquals(2, rows.size());
		Total_Trail_data row = rows.get(1);
		assertEquals(List.of("0.0", "0.0", "0.0", "0.0"), List.of(row.getUpper_distance(), row.getLower_distance(),
				row.getTotle_rise(), row.getTotle_decline()));
		// Two fixes of 4 entries each give 8 entries in the second ride's file.
		assertEquals(8, ((List<?>) FileUtils.load(app.getFilesDir() + "/" + row.getGUID() + ".txt")).size());
		// Closing the screen mid-ride must still send its summary, so the server ends up with two
		// trails.
		until(() -> server.trails.getOrDefault(user, List.of()).size() == 2);
		Phone.run(300);
		assertEquals(2, server.trails.get(user).size());
	}
}
