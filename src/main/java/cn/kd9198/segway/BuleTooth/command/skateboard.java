/*
 * Builds byte command frames: most builders write a command prefix, then payload bytes, then one
 * checksum byte. That checksum is a per-command constant plus every payload byte, keeping the low
 * 8 bits. One builder writes only the prefix, and those with no payload use the constant alone.
 * Instance getters create fixed arrays on first use and cache them on a single shared instance,
 * while most builders are static and keep no state. Short values go through
 * xUtil.shortToByteArray; all of its bytes enter the frame, but only the first two enter the
 * checksum.
 */
package cn.kd9198.segway.BuleTooth.command;

import cn.kd9198.segway.util.xUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class skateboard {
	/**
	 * Created on first call to getskateboard; the instance getters cache their arrays on it, so
	 * every caller shares the same arrays.
	 */
	private static skateboard instance;
	private byte[] getControl;
	private byte[] getFangxiang;
	private byte[] getZhuansu;
	private byte[] getwuxian;
	private byte[] setwuxian;
	private byte[] test;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static skateboard getskateboard() {
		if (instance == null) {
			instance = new skateboard();
		}
		return instance;
	}
	
	/**
	 * Builds the fixed frame once and then returns the same array, so a caller that modifies it
	 * changes what later calls return.
	 */
	public byte[] Test() {
		if (test == null) {
			test=new byte[]{0x55,(byte) 0xaa,0x0A,0x02,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x0C};
		}
		return test;
	}
	

	/**
	 * Like the other cached getters, the array is created on the first call and then reused; it is
	 * returned directly, not copied.
	 */
	public byte[] getControl() {
		if (getControl == null) {
			getControl = new byte[] {};
		}
		return getControl;
	}

	public byte[] getwuxian() {
		if (getwuxian == null) {
			getwuxian = new byte[] {};
		}
		return getwuxian;
	}

	/**
	 * The frame is the prefix, the value byte, then a checksum of value + 0x54 kept to its low 8
	 * bits; value 0x10 gives 0x64, and value 0xB0 gives 0x104, stored as 0x04.
	 */
	public byte[] setwuxian(byte value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			bo.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The checksum is written outside the try because ByteArrayOutputStream.write(int)
		// declares no IOException; only the array writes need the catch.
		byte jiaoyan = (byte) (value + 0x54);
		bo.write(jiaoyan);// 校验位;
		return bo.toByteArray();
	}

	public byte[] getFangxiang() {
		if (getFangxiang == null) {
			getFangxiang = new byte[] {};
		}
		return getFangxiang;
	}

	/**
	 * Same layout as setwuxian with 0x47 as the checksum base, so value 0x01 gives checksum 0x48.
	 */
	public byte[] setFangxiang(byte value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			bo.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte jiaoyan = (byte) (value + 0x47);
		bo.write(jiaoyan);// 校验位;
		return bo.toByteArray();
	}

	/**
	 * Writes the prefix and the bytes xUtil returns for the short, then a checksum of 0x46 plus
	 * the first two of those bytes.
	 */
	public static byte[] getyoumenByte(short value) {
		byte baa[] = null;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			baa = xUtil.shortToByteArray(value);
			bo.write(baa);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Java widens the signed bytes to int before adding, and the cast keeps the low 8 bits,
		// which matches an unsigned sum mod 256; bytes {0x01, 0xF4} give 70 + 1 - 12 = 59 = 0x3B,
		// the same as 0x13B truncated.
		byte checksum = (byte) (0x46 + baa[0] + baa[1]);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}

	public byte[] getZhuansu() {
		if (getZhuansu == null) {
			getZhuansu = new byte[] {};
		}
		return getZhuansu;
	}

	/**
	 * Value byte, then checksum 0x4D + value; value 0xC0 gives 0x10D, stored as 0x0D.
	 */
	public static byte[] Suochekaiguan(byte value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			bo.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x4d+value);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
	
	/**
	 * Returns only the prefix bytes, with no payload or checksum appended.
	 */
	public static byte[] query_Suochekaiguan(byte value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bo.toByteArray();
	}
	
	/**
	 * Same value-then-checksum layout, with 0x4F as the base.
	 */
	public static byte[] GetDistance(byte value) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			bo.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x4f+value);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
	
	/**
	 * There are no payload bytes, so the checksum is the base constant alone.
	 */
	public static byte[] ReadSkateRam() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x4f);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
	
	/**
	 * The payload order is control, suocheState, the bytes of speed, Dongli, fangxiang. The
	 * checksum adds 0x56 to each of those bytes, using only the first two bytes of speed.
	 */
	public static byte[] WriteSkateRam(byte control,byte suocheState,Short speed,byte Dongli,byte fangxiang) {
		byte baa[] = null;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			bo.write(control);
			bo.write(suocheState);
			baa = xUtil.shortToByteArray(speed);
			bo.write(baa);
			bo.write(Dongli);
			bo.write(fangxiang);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x56+control+suocheState+baa[0]+baa[1]+Dongli+fangxiang);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
	
	/**
	 * A request with no payload; the constant checksum 0x52 follows the prefix.
	 */
	public static byte[] ReadSkateboardParam() {
		ByteArrayOutputStream bo= new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x52);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
	
	/**
	 * Writes the six shorts in parameter order, each through xUtil. The checksum sums 0x5D with
	 * the first two bytes of each converted value, twelve bytes in all.
	 */
	public static byte[] writeSkateboardParam(short Sshangxian,short Lshangxian,short chacheSpeed,
			short Lowspeed,short Highspeed,short huaxingSpeed) {
		byte baa[] = null;
		byte baa1[] = null;
		byte baa2[] = null;
		byte baa3[] = null;
		byte baa4[] = null;
		byte baa5[] = null;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			byte[] wuxian = new byte[] {};
			bo.write(wuxian);
			baa = xUtil.shortToByteArray(Sshangxian);
			bo.write(baa);
			baa1 = xUtil.shortToByteArray(Lshangxian);
			bo.write(baa1);
			baa2 = xUtil.shortToByteArray(chacheSpeed);
			bo.write(baa2);
			baa3 = xUtil.shortToByteArray(Lowspeed);
			bo.write(baa3);
			baa4 = xUtil.shortToByteArray(Highspeed);
			bo.write(baa4);
			baa5 = xUtil.shortToByteArray(huaxingSpeed);
			bo.write(baa5);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte checksum = (byte) (0x5d+baa[0]+baa[1]+baa1[0]+baa1[1]+baa2[0]+baa2[1]
				+baa3[0]+baa3[1]+baa4[0]+baa4[1]+baa5[0]+baa5[1]);
		bo.write(checksum);// 校验位;
		return bo.toByteArray();
	}
}
