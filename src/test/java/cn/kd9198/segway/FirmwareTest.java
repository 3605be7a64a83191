package cn.kd9198.segway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.util.SharePrefUtil;
import standin.Board;
import standin.Phone;
import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
	@After
	public void reset() {
		MainActivity.characteristic = null;
		MainActivity.mBluetoothLeService = null;
		MainActivity.instance = null;
		segway_application.BlueConnectState = false;
	}

	@Test
	public void upgrade() throws Exception {
		ShadowChoreographer.setPaused(true);
		Application app = RuntimeEnvironment.getApplication();
		Board board = Board.install("AA:BB:CC:11:22:33", "KDboard");
		VendorServer.start().addBoard(board.id);
		SharePrefUtil.saveInt(app, "cartype", 1);
		SharePrefUtil.saveString(app, "BlueName", board.name);
		SharePrefUtil.saveString(app, "blueVersion", "1");
		SharePrefUtil.saveString(app, "BluePassword", board.mima);
		Intent i = new Intent(app, MainActivity.class).putExtra("address", board.address).putExtra("name", board.name);
		Robolectric.buildActivity(MainActivity.class, i).setup();
		assertTrue(BoardScreensTest.until(() -> segway_application.isBlueConnectState() && !SharePrefUtil.getString(app, "devType", "").isEmpty(), 10000));
		byte[] image = new byte[64];// 镜像头 [6,8) 长度 16 (4字节为单位), 之后是编造的数据
		for (int k = 0; k < image.length; k++)
			image[k] = (byte) (k * 7);
		image[6] = 16;
		image[7] = 0;
		Files.write(new File(Environment.getExternalStorageDirectory(), "ImageB.bin").toPath(), image);
		SharePrefUtil.saveInt(app, "cartype", 2);
		MoreActivity m = BoardScreensTest.open(MoreActivity.class);
		m.findViewById(R.id.rl_more_gujianshengji).performClick();
		Activity g = Phone.next(m, 2000);
		g.findViewById(R.id.but_gujianshengji_start).performClick();
		TextView state = g.findViewById(R.id.tv_gujianshengji_state);
		assertTrue(BoardScreensTest.until(() -> "升级成功".equals(state.getText().toString()), 8000));
		assertArrayEquals(image, board.jingxiangShuju.toByteArray());
	}
}
