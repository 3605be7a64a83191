/*
 * Tests the personal screens against VendorServer through the app's own UDP client. login
 * registers an account, logs it in, and copies the reply fields into shared preferences the way
 * loginActivity.SaveData does. Each screen therefore starts with a logged-in user. Tests then
 * click through PersonSettingActivity and UpdateDataActivity using helpers: started taps a row and
 * reads the intent it started, edit fills an edit screen, male picks a gender, and back passes a
 * finished child's result to its parent. Server-side results are read from
 * VendorServer.start().accounts. until calls Phone.run(100) in a loop and fails after 8000 ms.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.MD5utils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void server() throws Exception {
		// Runs before each test, so login and every screen's UDP request have a server to answer
		// them.
		VendorServer.start();
	}

	@Test
	public void meShowsProfileAndOpensRows() {
		// Prefs are filled before the screen is built, so its nickname and head come from this
		// login.
		login("pf_me");
		PersonSettingActivity me = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
		assertEquals("pf_me", text(me, R.id.tv_personsetting_nickname));
		assertTrue(shows(me, R.id.iv_personsetting_head, "head_1"));
		assertEquals(MainListActivity.class.getName(), started(me, R.id.rl_personsetting_mainlist));
		assertEquals(MyTrailDetailActivity.class.getName(), started(me, R.id.rl_guiji));
		assertEquals(FuWuActivity.class.getName(), started(me, R.id.rl_fuwu));
		assertEquals(DeviceActivity.class.getName(), started(me, R.id.rl_yijianfankui2));
		assertEquals(UpdateDataActivity.class.getName(), started(me, R.id.iv_personsetting_xiugai));
		// no board: vehicle settings and About ask to connect first
		segway_application.setBlueConnectState(false);
		// With no connection, each row must start nothing and show a dialog instead. Cancel has to
		// close it before the next row is tried, or getLatestDialog would return the previous one.
		for (int row : new int[] { R.id.rl_yijianfankui, R.id.rl_guanyuhuaban }) {
			assertNull(started(me, row));
			Dialog d = ShadowDialog.getLatestDialog();
			Phone.withText(d.getWindow().getDecorView(), me.getString(R.string.cancel)).performClick();
			assertFalse(d.isShowing());
		}
		// The connection state is set through a static call on segway_application. The finally
		// resets it so later tests in the same process do not start connected.
		segway_application.setBlueConnectState(true);
		try {
			assertEquals(SettingActivity.class.getName(), started(me, R.id.rl_yijianfankui));
			assertEquals(AboutSkateboardActivity.class.getName(), started(me, R.id.rl_guanyuhuaban));
		} finally {
			segway_application.setBlueConnectState(false);
		}
	}

	@Test
	public void editProfileShowsOnMeThenLogOut() throws Exception {
		String user_id = login("pf_edit");
		ActivityController<PersonSettingActivity> me = Robolectric.buildActivity(PersonSettingActivity.class).setup();
		me.get().findViewById(R.id.iv_personsetting_xiugai).performClick();
		UpdateDataActivity data = (UpdateDataActivity) Phone.next(me.get(), 1000);

		// Each edit screen saves and finishes. back passes its result to data, so the new value is
		// in place before the next row is opened.
		back(data, edit(data, R.id.rl_updatedata_nickname, "新名字"));
		back(data, edit(data, R.id.rl_updatedata_signature, "天天向上"));
		data.findViewById(R.id.rl_updatedata_head).performClick();
		Activity head = Phone.next(data, 1000);
		((ViewGroup) head.findViewById(R.id.gl_updatehead)).getChildAt(2).performClick();
		back(data, head);

		data.findViewById(R.id.rl_updatedata_address).performClick();
		// The address picker is a popup window, not a dialog, so it is reached through the
		// application shadow's latest popup.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (String t : new String[] { "江苏", "苏州", "确定" })
			Phone.withText(pop, t).performClick();
		male(data);
		until(() -> "男".equals(text(data, R.id.tv_updatedata_gender)));
		data.findViewById(R.id.rl_updatedata_birthday).performClick();
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January and the screen should read
		// 1990-01-05.
		birthday.updateDate(1990, 0, 5);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "1990-01-05".equals(text(data, R.id.tv_updatedata_birthday)) && "江苏 苏州".equals(text(data, R.id.tv_updatedata_address)));

		// The server keeps gender as 1 for 男 and the birthday without dashes (19900105), unlike
		// the screen text.
		Map<String, String> a = VendorServer.start().accounts.get(user_id);
		assertEquals(List.of("新名字", "天天向上", "SYSTEM_HEAD_PICTURE:head_3", "1", "19900105", "江苏 苏州"), List.of(a.get("nick_name"),
				a.get("signature"), a.get("photo_url"), a.get("gender"), a.get("birthday"), a.get("address")));

		data.findViewById(R.id.iv_updateData_back).performClick();
		// The same activity goes through a stop and restart rather than being rebuilt, so the new
		// name and head must show without a fresh onCreate.
		me.pause().stop().restart().resume();
		assertEquals("新名字", text(me.get(), R.id.tv_personsetting_nickname));
		assertTrue(shows(me.get(), R.id.iv_personsetting_head, "head_3"));
		me.get().findViewById(R.id.iv_personsetting_head).performClick();
		UpdateDataActivity again = (UpdateDataActivity) Phone.next(me.get(), 1000);
		// Tapping the head opens the edit screen again. Its texts, in order, must show every saved
		// value.
		assertEquals(List.of("个人资料", "头像", "昵称", "新名字", "地区", "江苏 苏州", "性别", "男", "生日", "1990-01-05", "签名", "天天向上", "退出登录"),
				Phone.texts(again.getWindow().getDecorView()));

		// Logging out starts loginActivity and must finish both the edit screen and the personal
		// screen.
		again.findViewById(R.id.but_zhuxiao).performClick();
		assertEquals(loginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing() && me.get().isFinishing());
	}

	@Test
	public void refusedUpdateKeepsOldValues() {
		login("pf_refused");
		// After login, user_id is overwritten, so every update names an account the server does
		// not have.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "999999999");// 服务器上没有这个用户
		UpdateDataActivity data = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
		male(data);
		until(() -> data.getString(R.string.modify_error).equals(ShadowToast.getTextOfLatestToast()));
		// 女 is what login stored, because the new account's gender was not 1. The refused change
		// must leave it both on screen and in prefs.
		assertEquals("女", text(data, R.id.tv_updatedata_gender));
		assertEquals("女", SharePrefUtil.getString(data, "gender", ""));

		Activity nick = edit(data, R.id.rl_updatedata_nickname, "不行");
		// A refused nickname shows the server's 用户不存在 toast, keeps the edit screen open and leaves
		// usename unchanged.
		until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		assertEquals("pf_refused", SharePrefUtil.getString(data, "usename", ""));
	}

	@Test
	public void genderOkWithoutTapKeepsWhatIsSent() throws Exception {
		String user_id = login("pf_gender");
		// With gender emptied, OK is pressed without choosing an item. The server still receives
		// 2, and screen and prefs show 女.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "gender", "");
		UpdateDataActivity data = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
		data.findViewById(R.id.rl_updatedata_gender).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> data.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", VendorServer.start().accounts.get(user_id).get("gender"));
		assertEquals("女", text(data, R.id.tv_updatedata_gender));
		assertEquals("女", SharePrefUtil.getString(data, "gender", ""));
	}

	@Test
	public void meHandlesADisconnectOnceAfterPauseAndResume() {
		ActivityController<PersonSettingActivity> me = Robolectric.buildActivity(PersonSettingActivity.class).setup();
		// The dialog count after pause and resume is the baseline. One disconnect broadcast must
		// add exactly one dialog.
		me.pause().resume();
		int shown = ShadowDialog.getShownDialogs().size();
		me.get().sendBroadcast(new Intent("disconnect"));
		Phone.run(200);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	/** registers account on the server, logs in [1002] and keeps the reply the way loginActivity.SaveData does; returns user_id */
	static String login(String account) {
		// The register reply is not checked. An account already on the server still logs in, so
		// the login reply is what matters.
		udp(KDparams.getUserNameRegisterParams(account, account, "123456"));
		ArrayList<String> d = new KDunpack().KDunPack(udp(KDparams.getLoginParams(1, account, MD5utils.MD5("123456"), 1, 1, "test")),
				KDparams.getLoginOK());
		// The keys follow the order of the reply's fields. Index 4 is gender: 1 becomes 男 and any
		// other value becomes 女, so a reply gender of 2 is stored as 女.
		String[] keys = { "user_id", "usename", "signature", "photo_url", "gender", "birthday", "address", "phone", "email" };
		for (int i = 0; i < keys.length; i++)
			SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), keys[i], i != 4 ? d.get(i) : "1".equals(d.get(i)) ? "男" : "女");
		// Field 0 of the login reply is the user_id the tests pass to the server's maps.
		return d.get(0);
	}

	static byte[] udp(byte[] request) {
		// The one-element array lets the anonymous callback hand back the reply. TimeOut leaves it
		// null, so until then fails with timed out after 8000 ms.
		final byte[][] reply = new byte[1][];
		new UdpParamsUtil().UdpRequest(request, new UdpParamsUtil.UdpCallback() {
			public void Onsucess(byte[] result) {
				reply[0] = result;
			}

			public void OnFail(byte[] result) {
				reply[0] = result;
			}

			public void TimeOut() {
			}
		});
		until(() -> reply[0] != null);
		return reply[0];
	}

	static void until(BooleanSupplier done) {
		// The condition is checked before any waiting, so a condition that is already true returns
		// without running the phone.
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Phone.run(100);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** clicks view id and returns the class name of the activity it starts, or null */
	static String started(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off Robolectric's list, so each call sees only
		// what this tap started. It gives null when nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** opens the row's edit screen, types text and saves */
	private static Activity edit(UpdateDataActivity data, int row, String text) {
		data.findViewById(row).performClick();
		Activity child = Phone.next(data, 1000);
		((EditText) child.findViewById(R.id.edt_update_text)).setText(text);
		child.findViewById(R.id.but_update_save).performClick();
		return child;
	}

	/** gender row: picks 男, OK */
	private static void male(UpdateDataActivity data) {
		data.findViewById(R.id.rl_updatedata_gender).performClick();
		// Item 0 is expected to be 男; clickOnItem selects it before OK is pressed.
		AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(gender).clickOnItem(0);
		gender.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** waits until child finished and hands its result to parent, as the system does */
	private static void back(Activity parent, Activity child) {
		// Once the child is finishing, its request intent, result code and result data go to the
		// parent's onActivityResult through the shadow.
		until(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** the image view shows a bitmap drawn from the drawable named head */
	private static boolean shows(Activity a, int id, String head) {
		// The shadow bitmap's description names the resource it was decoded from. The trailing
		// space keeps head_1 from also matching a name such as head_10.
		return shadowOf(((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap()).getDescription()
				.contains("drawable/" + head + " ");
	}
}
