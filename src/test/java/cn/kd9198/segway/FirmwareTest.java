/*
 * Runs a firmware upgrade end to end and checks what the board receives. A 64-byte image named
 * ImageB.bin is written to external storage, and the cartype pref is set to 2. The upgrade screen
 * is then opened from MoreActivity and started. The test polls for up to 8000 until the state text
 * reads 升级成功, then requires the board's jingxiangShuju to equal the image byte for byte. Setup and
 * teardown go through a BoardScreensTest instance, so its app and board are the ones used.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.kd9198.segway.util.SharePrefUtil;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
	final BoardScreensTest t = new BoardScreensTest();

	@Before
	public void up() throws Exception {
		t.up();
	}

	@After
	public void reset() {
		t.reset();
	}

	@Test
	public void upgrade() throws Exception {
		byte[] image = new byte[64];// 镜像头 [6,8) 长度 16 (4字节为单位), 之后是编造的数据
		for (int k = 0; k < image.length; k++)
			image[k] = (byte) (k * 7);
		// 16 units of 4 bytes give 64, the whole array, so the final assert expects every byte,
		// header included, to reach the board.
		image[6] = 16;
		image[7] = 0;
		Files.write(new File(Environment.getExternalStorageDirectory(), "ImageB.bin").toPath(), image);
		SharePrefUtil.saveInt(t.app, "cartype", 2);
		MoreActivity m = BoardScreensTest.open(MoreActivity.class);
		m.findViewById(R.id.rl_more_gujianshengji).performClick();
		Activity g = Phone.next(m, 2000);
		g.findViewById(R.id.but_gujianshengji_start).performClick();
		TextView state = g.findViewById(R.id.tv_gujianshengji_state);
		assertTrue(AccountTest.until(() -> "升级成功".equals(state.getText().toString()), 8000));
		assertArrayEquals(image, t.board.jingxiangShuju.toByteArray());
	}
}
