/*
 * Static helpers for text checks, hex conversion, byte array slicing, little-endian number
 * packing, reading a file from external storage, time formatting and the app version. The short
 * and int packers put the low byte first, and getShort and byteArrayToInt read that order back, so
 * each pair round-trips.
 */
package cn.kd9198.segway.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.os.Environment;

/**
 * 工具方法. 多字节数值一律小端 (低字节在前): intToByteArray 的 [0] 要是低字节 (MainActivity 取 MAC),
 * OAD 的包序号也是小端; getShort/byteArrayToInt 是 shortToByteArray/intToByteArray 的逆运算.
 */
public class xUtil {

	public static boolean isEmail(String s) {
		return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 能否被 Integer.parseInt 解析 */
	public static boolean isInt(String s) {
		try {
			// A null string also throws NumberFormatException, so it gives false.
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 把输入流读成字符串 (UTF-8) */
	public static String isString(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bo.write(buf, 0, n);
		}
		in.close();
		return bo.toString("UTF-8");
	}

	/** 小写十六进制, 无分隔符; 空数组得 "" */
	public static String bytesToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Each byte gives its high nibble and then its low nibble, so {0x0A, (byte) 0xFF}
			// gives "0aff".
			sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
		}
		return sb.toString();
	}

	/** 十六进制串 -> 字节 -> 文本 */
	public static String convertHexToString(String hex) {
		// Two hex digits make one byte, and an odd trailing digit is ignored; the bytes are
		// decoded with the platform default charset.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(b);
	}

	public static byte[] addBytes(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** src 的 [begin, end) */
	public static byte[] subBytes(byte[] src, int begin, int end) {
		// end - begin bytes are copied, so begin == end gives an empty array.
		byte[] r = new byte[end - begin];
		System.arraycopy(src, begin, r, 0, r.length);
		return r;
	}

	public static int getUnsignedByte(byte b) {
		return b & 0xFF;
	}

	public static byte[] shortToByteArray(short s) {
		// For example, 0x1234 gives {0x34, 0x12}.
		return new byte[] { (byte) s, (byte) (s >> 8) };
	}

	/** OAD 包序号, 2字节 */
	public static byte[] getBytes(short s) {
		return shortToByteArray(s);
	}

	public static short getShort(byte[] b, int index) {
		// Masking the low byte stops its sign from spilling into the high bits, so {0x34, 0x12} at
		// index 0 gives 0x1234.
		return (short) ((b[index] & 0xFF) | (b[index + 1] << 8));
	}

	public static byte[] intToByteArray(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	/** 取前 (最多) 4 个字节; 长度不是4也不抛异常 */
	public static int byteArrayToInt(byte[] b) {
		int v = 0;
		for (int i = 0; i < b.length && i < 4; i++) {
			// For example, {0x01, 0x02} gives 0x0201 = 513; bytes past the fourth are ignored.
			v |= (b[i] & 0xFF) << (8 * i);
		}
		return v;
	}

	/** 摇杆两轴 (0..255), 原样两个字节 */
	public static byte[] getXY(int x, int y) {
		// Only the low 8 bits of each value are kept, so 256 becomes 0.
		return new byte[] { (byte) x, (byte) y };
	}

	/** 读取 sd 卡根目录下的文件; 读不到返回 null */
	public static byte[] readDataFromSD(String fileName) {
		File f = new File(Environment.getExternalStorageDirectory(), fileName);
		try (FileInputStream in = new FileInputStream(f)) {
			// The size is read up front; the loop stops when the array is full or the stream ends
			// early, and any unread tail stays zero.
			byte[] b = new byte[(int) f.length()];
			int off = 0, n;
			while (off < b.length && (n = in.read(b, off, b.length - off)) != -1) {
				off += n;
			}
			return b;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 秒 -> "HH:MM:SS" */
	public static String FormatMiss(int miss) {
		// For example, 3725 seconds gives "01:02:05"; hours past 99 print with more digits.
		return String.format("%02d:%02d:%02d", miss / 3600, miss % 3600 / 60, miss % 60);
	}

	/** 秒 -> 分钟部分, 如 "05" (与 FormatMinute2 并排显示成 "05:09") */
	public static String FormatMinute1(int second) {
		// 309 seconds gives "05"; minutes are not wrapped at 60, so 3700 gives "61".
		return String.format("%02d", second / 60);
	}

	/** 秒 -> 秒部分, 如 ":09" */
	public static String FormatMinute2(int second) {
		return String.format(":%02d", second % 60);
	}

	/** 应用的 versionName */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
