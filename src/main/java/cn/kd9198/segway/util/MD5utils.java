/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex; the 16-byte
 * digest always gives 32 characters.
 */
package cn.kd9198.segway.util;

import java.security.MessageDigest;

public class MD5utils {

	/** 32位小写十六进制 MD5 */
	public static String MD5(String text) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b)
				sb.append(String.format("%02x", x & 0xFF));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
