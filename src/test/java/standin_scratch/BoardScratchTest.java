package standin_scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.xUtil;
import standin.Board;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BoardScratchTest {
	static final String ADDR = "AA:BB:CC:11:22:33";

	MainActivity open(Board b, String pw) throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		VendorServer.start().addBoard(b.id);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		SharePrefUtil.saveInt(app, "cartype", 1);
		SharePrefUtil.saveString(app, "BluePassword", pw);
		Intent i = new Intent(app, MainActivity.class);
		Bundle x = new Bundle();
		x.putString("address", ADDR);
		x.putString("name", b.name);
		i.putExtras(x);
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	void dump(Board b) {
		for (byte[] w : b.shoudao)
			System.out.println("W " + xUtil.bytesToHexString(w));
	}

	@Test
	public void handshakeAndPolling() throws Exception {
		Board b = Board.install(ADDR, "KB01");
		MainActivity a = open(b, "123456");
		Phone.run(3000);
		dump(b);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(b.id, SharePrefUtil.getString(app, "dev_id", ""));
		assertTrue(segway_application.isBlueConnectState());
		assertTrue(b.shoudao.stream().anyMatch(w -> Arrays.equals(w, skateboard.ReadSkateRam())));
		// settings write then read
		MainActivity.getMainActivity().writeSkateParam((short) 6000, (short) 3000, (short) 90, (short) 20, (short) 120, (short) 0);
		Phone.run(300);
		assertEquals(6000, b.canshu[0]);
		assertEquals(90, b.canshu[2]);
		MainActivity.getMainActivity().SetXiansu((byte) 9);
		Phone.run(300);
		assertEquals(9, b.xiansu);
		// drop and come back
		b.duankai();
		Phone.run(500);
		assertFalse(segway_application.isBlueConnectState());
		b.huifu();
		Phone.run(3000);
		assertTrue(segway_application.isBlueConnectState());
		System.out.println("dialog " + ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		Board b = Board.install(ADDR, "KB01");
		open(b, "654321");
		Phone.run(2000);
		dump(b);
		assertEquals("", SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "dev_id", ""));
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d);
		assertNotNull(d);
	}

	@Test
	public void illegalBoard() throws Exception {
		Board b = Board.install(ADDR, "KB01");
		b.feifa = true;
		open(b, "123456");
		Phone.run(2000);
		dump(b);
		assertEquals(1, b.shoudao.size());
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d);
		assertNotNull(d);
	}
}
