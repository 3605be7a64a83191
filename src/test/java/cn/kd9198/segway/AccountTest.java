/*
 * Drives the login, splash, register and forgot-password screens under Robolectric against a
 * VendorServer started before each test. Helpers chain screens: an action such as a click is
 * followed by started, which polls for the next activity intent, and open, which asserts that
 * intent's target class and builds it. Waits go through until, which lets Phone.run advance the
 * app between checks. Tests read back the shared preferences (user_id, loginstate, phone,
 * first_login), toasts, dialogs and the server's stored accounts. Some tests change shared statics
 * or server fields and put them back in finally blocks.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.smssdk.SMSSDK;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	Application app;
	VendorServer server;

	@Before
	public void up() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = VendorServer.start();
	}

	/** a phone number no other test has used */
	static String unique() {
		// Builds an 11-character number from "13" and nine zero-padded digits of nanoTime; e.g.
		// nanoTime % 1e9 = 42 gives "13000000042".
		return String.format("13%09d", System.nanoTime() % 1000000000L);
	}

	/** a user name no other test has used */
	static String name() {
		// Drops the first four characters of unique() and keeps seven digits, so a name is eight
		// characters; e.g. "13000000042" gives "r0000042".
		return "r" + unique().substring(4);
	}

	/**
	 * Polls b and runs Phone.run(100) between failed checks; returns false once the wall-clock
	 * deadline of ms passes, true as soon as b holds.
	 */
	static boolean until(BooleanSupplier b, long ms) {
		for (long end = System.currentTimeMillis() + ms; !b.getAsBoolean(); Phone.run(100))
			if (System.currentTimeMillis() > end)
				return false;
		return true;
	}

	/** the next activity the app starts within ms (system intents skipped), or null */
	static Intent started(Activity a, long ms) {
		// One-element array so the lambda below can assign the found intent.
		Intent[] i = new Intent[1];
		until(() -> {
			// Drains started intents that have no component, so only an explicit in-app start ends
			// the wait.
			while ((i[0] = shadowOf(a).getNextStartedActivity()) != null && i[0].getComponent() == null)
				;
			return i[0] != null;
		}, ms);
		return i[0];
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// Fails here if the app navigated somewhere other than c, before c is built.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static loginActivity login() {
		return Robolectric.buildActivity(loginActivity.class).setup().get();
	}

	/** from the login screen through 注册; returns the register screen after its answer */
	static KDregisterActivity register(String account, String password) {
		loginActivity login = login();
		login.findViewById(R.id.tv_KDregister).performClick();
		KDregisterActivity reg = open(KDregisterActivity.class, started(login, 1000));
		type(reg, R.id.edt_kdregister_account, account);
		type(reg, R.id.edt_kdregister_uesrname, "Nick");
		type(reg, R.id.edt_kdregister_password, password);
		type(reg, R.id.edt_kdregister_password_ok, password);
		reg.findViewById(R.id.rl_kdregister).performClick();
		// Treats the register call as answered when the screen finishes or no dialog is left
		// showing.
		until(() -> reg.isFinishing() || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 5000);
		return reg;
	}

	/** logs in on the login screen; returns what it starts (null when it stays) */
	static Intent logIn(loginActivity login, String account, String password) {
		type(login, R.id.edt_usename, account);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.rl_login).performClick();
		return started(login, 2000);
	}

	@Test
	public void laterLaunchLogsInAgainSilently() {
		String phone = unique();
		register(phone, "secret1");
		open(searchActivity.class, logIn(login(), phone, "secret1"));
		// Clearing user_id forces the splash screen to log in again; the check below proves the
		// reply refilled it.
		SharePrefUtil.saveString(app, "user_id", "");
		Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		Intent search = started(splash, 8000);
		// Defaults to true, so a missing extra also fails.
		assertFalse(search.getBooleanExtra("reconnect", true));
		// the re-login's reply was stored
		assertFalse(SharePrefUtil.getString(app, "user_id", "").isEmpty());
		open(searchActivity.class, search);
	}

	@Test
	public void logInByUserNameAfterAWrongPassword() {
		String name = name();
		register(name, "secret1");
		loginActivity login = login();
		assertEquals(null, logIn(login, name, "secret2"));
		assertTrue(ShadowToast.showedToast("密码错误"));
		assertFalse(login.isFinishing());
		open(searchActivity.class, logIn(login, name, "secret1"));
		assertTrue(login.isFinishing());
		assertEquals("1", SharePrefUtil.getString(app, "loginstate", ""));
		assertEquals(name, SharePrefUtil.getString(app, "phone", ""));
	}

	@Test
	public void loginErrorsOfflineOldVersionAndBackTwice() {
		loginActivity login = login();
		// Makes the server demand a newer app version; restored in finally so a failure cannot
		// leave it set.
		server.minVersion = 99;
		try {
			assertEquals(null, logIn(login, unique(), "secret1"));
		} finally {
			server.minVersion = 0;
		}
		assertEquals("当前版本过低，请更新到最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本过低，请更新到最新版本"));
		// No active network, so the next login click must show the offline dialog instead of
		// contacting the server.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		login.findViewById(R.id.rl_login).performClick();
		assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未打开网络,请检查网络设置"));
		// With first_login set the splash screen goes straight to searchActivity.
		SharePrefUtil.saveString(app, "first_login", "1");
		Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		assertEquals(searchActivity.class.getName(), started(splash, 5000).getComponent().getClassName());
		// The first Back only warns; the second finishes the screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void timeoutWhenNoServerAnswers() throws Exception {
		// These are statics, so the originals are saved and restored in finally for later tests.
		int port = UdpParamsUtil.port, timeout = UdpParamsUtil.timeout;
		// A bound socket that never answers; pointing the app at its port makes each request wait
		// out the 300 ms timeout.
		try (DatagramSocket silent = new DatagramSocket()) {
			UdpParamsUtil.port = silent.getLocalPort();
			UdpParamsUtil.timeout = 300;
			logIn(login(), name(), "secret1");
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
			SharePrefUtil.saveString(app, "first_login", "1");
			// With loginstate set the splash screen tries a silent login, which times out and
			// falls back to loginActivity.
			SharePrefUtil.saveString(app, "loginstate", "1");
			Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
			assertEquals(loginActivity.class.getName(), started(splash, 5000).getComponent().getClassName());
			assertEquals("连接超时,请稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			UdpParamsUtil.port = port;
			UdpParamsUtil.timeout = timeout;
		}
	}

	@Test
	public void registerAnAccount() {
		String name = name();
		KDregisterActivity reg = register(name, "secret1");
		assertTrue(reg.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Checks the server stored both the account name and the nick name typed in register.
		assertTrue(server.accounts.values().stream().anyMatch(a -> name.equals(a.get("account")) && "Nick".equals(a.get("nick_name"))));
		// an account name of 10 to 19 characters (here a phone number) registers without a name error
		assertTrue(register(unique(), "secret1").isFinishing());
		assertFalse(ShadowToast.showedToast("请输入正确的用户名"));
	}

	@Test
	public void registerRefusesShortPasswordAndTakenName() {
		String name = name();
		// The six-character minimum rejects "short" (five characters) and keeps the screen open.
		assertFalse(register(name, "short").isFinishing());
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		assertTrue(register(name, "secret1").isFinishing());
		// Registering the same name twice: the first succeeds, the second is refused by the
		// server.
		assertFalse(register(name, "secret1").isFinishing());
		assertEquals("账户名已被注册", ShadowToast.getTextOfLatestToast());
	}

	/** the forgot-password screen from the login screen; paused after the test, as leaving it would */
	ActivityController<ForgetPassActivity> forget;

	@After
	public void leave() {
		if (forget != null)
			forget.pause();
	}

	ForgetPassActivity forget() {
		loginActivity login = login();
		login.findViewById(R.id.tv_forget_password).performClick();
		forget = Robolectric.buildActivity(ForgetPassActivity.class, started(login, 1000)).setup();
		return forget.get();
	}

	static void sendCode(ForgetPassActivity forget, String phone) {
		type(forget, R.id.edt_phone, phone);
		forget.findViewById(R.id.rl_forget_yanzhengma_time).performClick();
		// 1100 ms lets the countdown tick once, which the test below expects as "59秒".
		Phone.run(1100);
	}

	static void confirm(ForgetPassActivity forget, String password, String code) {
		type(forget, R.id.edt_forget_password, password);
		type(forget, R.id.edt_forget_yanzhengma, code);
		forget.findViewById(R.id.rl_forgetpassword_ok).performClick();
		// Waits for the progress dialog to close before the result is checked.
		until(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
	}

	@Test
	public void resetPasswordBySmsCodeThenLogIn() {
		String phone = unique();
		register(phone, "secret1");
		ForgetPassActivity forget = forget();
		sendCode(forget, phone);
		assertEquals("59秒", ((TextView) forget.findViewById(R.id.tv_forget_yanzhengma_time)).getText().toString());
		assertFalse(forget.findViewById(R.id.rl_forget_yanzhengma_time).isClickable());
		confirm(forget, "secret2", SMSSDK.lastCode(phone));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
		open(searchActivity.class, logIn(login(), phone, "secret2"));
	}

	@Test
	public void resetRefusesBadPhoneAndWrongCode() {
		String phone = unique();
		register(phone, "secret1");
		ForgetPassActivity forget = forget();
		sendCode(forget, "12345");
		assertEquals("请检查手机号", ShadowToast.getTextOfLatestToast());
		sendCode(forget, phone);
		// Picks a code guaranteed to differ from the one sent: "1111" if the real code is "0000",
		// else "0000".
		confirm(forget, "secret2", "0000".equals(SMSSDK.lastCode(phone)) ? "1111" : "0000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
		// The wrong code left the old password in place, so logging in with the new one stays on
		// the login screen.
		assertEquals(null, logIn(login(), phone, "secret2"));
	}
}
