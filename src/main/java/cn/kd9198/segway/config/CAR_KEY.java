/*
 * Builds random strings from 62 letters and digits, using one shared SecureRandom.
 */
package cn.kd9198.segway.config;

import java.security.SecureRandom;

public class CAR_KEY {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** length 个随机字母数字 (单字节 ASCII) */
	public static String generateRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) gives an index from 0 to 61, so each character is equally likely; a
			// length of 0 returns an empty string.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
