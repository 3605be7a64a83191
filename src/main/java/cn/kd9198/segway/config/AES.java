package cn.kd9198.segway.config;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 车辆合法性校验 (MainActivity 发 CheckCar, 板子回 C8): 16字节随机串作为一个分组,
 * AES/ECB/NoPadding 解密 (按方法名), 结果16字节.
 * 密钥不写在代码里, 这里是一个设置而不是常量: KEY 取系统属性 "segway.car.key" (32位十六进制 = AES-128);
 * 没有设置时在本进程里随机生成. 板子的替身读同一个属性, 或同一进程里直接读 AES.KEY, 所以两边一致.
 */
public class AES {

	public static byte[] KEY = key("segway.car.key");

	/** 系统属性里的十六进制密钥, 没有就随机16字节 (gongjulei_AES 也用) */
	static byte[] key(String property) {
		String hex = System.getProperty(property);
		if (hex == null || hex.length() == 0) {
			byte[] k = new byte[16];
			new SecureRandom().nextBytes(k);
			return k;
		}
		byte[] k = new byte[hex.length() / 2];
		for (int i = 0; i < k.length; i++) {
			k[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return k;
	}

	public static byte[] Decrypt(byte[] in) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return c.doFinal(in);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
