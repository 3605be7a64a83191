/*
 * Tests the ranking list, the feedback form and the service pages. Data reaches VendorServer over
 * UDP through the helpers from ProfileTest. ride uploads one board total and one trip dated today,
 * and open builds the personal screen, taps a row and returns the screen that opened. The last
 * login before a screen opens decides which user it treats as the current one, because login
 * rewrites the prefs. Rows are read through the list adapter with row and names.
 */
package cn.kd9198.segway;

import static cn.kd9198.segway.ProfileTest.login;
import static cn.kd9198.segway.ProfileTest.text;
import static cn.kd9198.segway.ProfileTest.udp;
import static cn.kd9198.segway.ProfileTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.util.KDparams;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class RankingFeedbackTest {
	private VendorServer server;

	@Before
	public void server() throws Exception {
		// Kept in a field so the feedback tests can read server.feedback directly.
		server = VendorServer.start();
	}

	@Test
	public void rankingTotalAndWeekWithMyRankThenShare() {
		// rk_b has the larger total (9000 against 5000) but the smaller trip (300 against 700). It
		// should therefore lead the total list and trail the weekly one. rk_a logs in last, so it
		// is the user whose rank the screen shows.
		ride(login("rk_b"), 9000, 300);
		ride(login("rk_a"), 5000, 700);
		MainListActivity list = (MainListActivity) open(R.id.rl_personsetting_mainlist);
		until(() -> !text(list, R.id.tv_mainlist_mydistance).isEmpty());
		List<String> names = names(list);
		int b = names.indexOf("rk_b"), a = names.indexOf("rk_a");
		// Only relative positions are compared, since other accounts may be on the same server.
		assertTrue(b >= 0 && b < a);
		// A row's texts are rank, name and distance, where rank is the index plus 1.
		assertEquals(List.of(String.valueOf(b + 1), "rk_b", "9000m"), Phone.texts(row(list, b)));
		assertEquals("第" + (a + 1) + "名", text(list, R.id.tv_mainlist_mydistance));

		list.findViewById(R.id.tv_mainlist_week).performClick();
		// The week view reloads from the server, so both the order and the shown rank are read
		// again inside the poll rather than once.
		until(() -> names(list).indexOf("rk_a") < names(list).indexOf("rk_b")
				&& text(list, R.id.tv_mainlist_mydistance).equals("第" + (names(list).indexOf("rk_a") + 1) + "名"));
		assertEquals("700m", Phone.texts(row(list, names(list).indexOf("rk_a"))).get(2));

		list.findViewById(R.id.iv_mainlist_share).performClick();
		// Share starts a chooser whose EXTRA_INTENT is the send intent. That intent must carry a
		// PNG whose stream ends in share.png, and the file must exist in the files dir and not be
		// empty.
		Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("share.png"));
		assertTrue(new File(list.getFilesDir(), "share.png").length() > 0);
	}

	@Test
	public void notRiddenIsUnranked() {
		login("rk_none");
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		// An account with no uploaded ride must end up as 未排名.
		until(() -> "未排名".equals(text(list, R.id.tv_mainlist_mydistance)));
	}

	@Test
	public void feedbackSentAfterConfirm() {
		String user_id = login("fb_send");
		DeviceActivity device = (DeviceActivity) open(R.id.rl_yijianfankui2);
		// HHmmss strings sort in time order within one day, so before <= atime <= after shows the
		// sent time was taken during the submit.
		SimpleDateFormat hms = new SimpleDateFormat("HHmmss");
		String before = hms.format(new Date());
		submit(device, "刹车", "刹车有点软", R.string.ok);
		until(device::isFinishing);
		String after = hms.format(new Date());
		assertEquals(device.getString(R.string.uploadsuccess), ShadowToast.getTextOfLatestToast());
		// The newest feedback is the last entry in the server's list.
		Map<String, String> f = server.feedback.get(server.feedback.size() - 1);
		assertEquals(List.of(user_id, "刹车", "刹车有点软"), List.of(f.get("user_id"), f.get("title"), f.get("content")));
		// the time sent is hours, minutes and seconds of the submit
		assertTrue(f.get("atime"), before.compareTo(f.get("atime")) <= 0 && f.get("atime").compareTo(after) <= 0);
	}

	@Test
	public void feedbackCancelledSendsNothing() {
		String user_id = login("fb_cancel");
		DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
		Dialog confirm = submit(device, "灯", "不亮", R.string.cancel);
		// Phone.run(1000) gives any stray send time to arrive before checking that nothing came
		// from this user.
		Phone.run(1000);
		assertFalse(confirm.isShowing() || device.isFinishing());
		assertTrue(server.feedback.stream().noneMatch(f -> user_id.equals(f.get("user_id"))));
	}

	@Test
	public void servicePagesLoadTheirUrls() {
		Activity fuwu = open(R.id.rl_fuwu);
		// Each pair is the row to tap and the WebView id on the screen it opens; the third screen
		// uses iv_chanpinshuoming as its WebView.
		int[][] rows = { { R.id.rl_fuwu_fangwenguanwang, R.id.webview }, { R.id.rl_fuwu_falvshengming, R.id.webview_falvshengming },
				{ R.id.rl_chanpinshuomingshu, R.id.iv_chanpinshuoming } };
		List<String> urls = new ArrayList<>();
		List<Activity> pages = new ArrayList<>();
		for (int[] r : rows) {
			fuwu.findViewById(r[0]).performClick();
			pages.add(Phone.next(fuwu, 1000));
			// The shadow WebView records the last URL passed to loadUrl.
			urls.add(shadowOf((WebView) pages.get(pages.size() - 1).findViewById(r[1])).getLastLoadedUrl());
		}
		assertEquals(List.of("http://www.vendor.example/", "http://www.vendor.example/m/privacy_in.html",
				"http://www.manual.example/m/specification_in.html"), urls);
		// the web site page stays for a volume key and closes on back
		Activity web = pages.get(0);
		// A volume key must leave the page open; only back finishes it.
		web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	/** a ride of the logged-in board: its totals [2009] and one trip today [2001] */
	private static void ride(String user_id, int total, int trip) {
		// Both packets use KD plus the user_id as the device id. The trip runs 08:00 to 08:10
		// today, so it counts in the weekly ranking.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		udp(KDparams.UploadBoard(user_id, "KD" + user_id, 3600, total, "board"));
		udp(KDparams.SendCarDataParams(user_id, today, "080000", today, "081000", "600", String.valueOf(trip), "1", "KD" + user_id));
	}

	/** "me", then the row id; the screen it opens */
	private static Activity open(int row) {
		// A fresh personal screen is built on every call, so it picks up the user from the latest
		// login.
		PersonSettingActivity me = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
		me.findViewById(row).performClick();
		return Phone.next(me, 1000);
	}

	private static Dialog submit(DeviceActivity device, String title, String content, int button) {
		((EditText) device.findViewById(R.id.edt_wodezhuti)).setText(title);
		((EditText) device.findViewById(R.id.edt_wodezhuti2)).setText(content);
		device.findViewById(R.id.but_device_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog is found by the button's text, so the same helper can press OK or
		// Cancel.
		Phone.withText(confirm.getWindow().getDecorView(), device.getString(button)).performClick();
		return confirm;
	}

	private static View row(MainListActivity list, int i) {
		ListView lv = list.findViewById(R.id.lv_mainlist);
		// A null convertView makes the adapter build a fresh row, so rows that would be off screen
		// can still be read.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> names(MainListActivity list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_mainlist)).getAdapter();
		List<String> names = new ArrayList<>();
		// A null adapter, before the first reply, gives an empty list. Text 1 of a row is the
		// name.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add(Phone.texts(row(list, i)).get(1));
		return names;
	}
}
