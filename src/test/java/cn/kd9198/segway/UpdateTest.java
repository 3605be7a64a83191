/*
 * Exercises the app's update check against the vendor server, whose update code and update file
 * each test sets. A splash tap or the about screen's app row leads to the offer dialog. Confirming
 * downloads the served file to external storage behind a progress dialog. A missing or non-JSON
 * update file still ends at the login activity. up() sets code 99, which the offer tests expect;
 * down() puts back code 1 and clears the file.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kd9198.segway.util.SharePrefUtil;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Matched as one whole text of a visible TextView, not as a substring.
	 */
	static final String OFFER = "智能电动滑板app当前有新版本,请立即下载更新!";
	VendorServer server;

	@Before
	public void up() throws Exception {
		server = VendorServer.start();
		server.updateCode = 99;
	}

	@After
	public void down() {
		server.updateCode = 1;
		server.updateFile = null;
	}

	/**
	 * A null or closed dialog yields false, so polling can begin before any dialog exists.
	 */
	static boolean shows(Dialog d, String text) {
		return d != null && d.isShowing() && Phone.texts(d.getWindow().getDecorView()).contains(text);
	}

	@Test
	public void tapOnSplashOffersUpdateAndDownloadsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveString(app, "first_login", "1");
		SharePrefUtil.saveString(app, "loginstate", "1");
		Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		splash.findViewById(R.id.iv_splash).performClick();
		AccountTest.until(() -> shows(ShadowDialog.getLatestDialog(), OFFER), 2000);
		Phone.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// Assumes confirming makes the progress dialog the latest dialog.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(progress, "正在下载…"));
		// Waits up to 3000 ms for the download to close the dialog; the bar must then stand at
		// 100.
		assertTrue(AccountTest.until(() -> !progress.isShowing(), 3000));
		assertEquals(100, progress.getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "KingKongboard.apk");
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath())));
		// the served blob is no package signed like the app: no install
		assertTrue(ShadowToast.showedToast("下载成功"));
		// After the success toast, the latest toast is the failure one, and no activity is
		// started.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	static String started(Activity a) {
		// Null when no activity is started within 8000 ms; otherwise the started class's full
		// name.
		Intent i = AccountTest.started(a, 8000);
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void failedUpdateFileStillLogsIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveString(app, "first_login", "1");
		SharePrefUtil.saveString(app, "loginstate", "1");
		// after the countdown: the update file answers 404
		server.updateFile = "";
		splashActivity waited = Robolectric.buildActivity(splashActivity.class).setup().get();
		assertEquals(loginActivity.class.getName(), started(waited));
		// the countdown stopped at zero
		Thread.sleep(1500);
		// After 1500 ms, no message with what 0 is still queued on the splash handler.
		assertFalse(waited.handler.hasMessages(0));
		// on a tap: the update file is no JSON
		server.updateFile = "<html>";
		splashActivity tapped = Robolectric.buildActivity(splashActivity.class).setup().get();
		tapped.findViewById(R.id.iv_splash).performClick();
		assertEquals(loginActivity.class.getName(), started(tapped));
	}

	@Test
	public void aboutAppRowChecksForUpdate() {
		Activity about = Robolectric.buildActivity(AboutSkateboardActivity.class).setup().get();
		about.findViewById(R.id.rl_app).performClick();
		// Builds the activity from the intent the about row started within 1000 ms.
		AccountTest.open(VersionUpdateActivity.class, AccountTest.started(about, 1000));
		assertTrue(AccountTest.until(() -> shows(ShadowDialog.getLatestDialog(), OFFER), 2000));
		// With code 1, a freshly built update screen must show the up-to-date text rather than the
		// offer.
		server.updateCode = 1;
		Activity check = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		assertTrue(AccountTest.until(() -> Phone.texts(check.getWindow().getDecorView()).contains("当前已是最新版本"), 2000));
	}
}
