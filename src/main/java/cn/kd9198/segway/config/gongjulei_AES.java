package cn.kd9198.segway.config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 修改设备ID (UDP 2010) 的 verify_code: AES/ECB/PKCS5Padding 加密 UTF-8 文本, 结果 Base64 (不换行),
 * 这样 user_id(20)+日期(8) 也不超过字段长度 50.
 * 密钥同 AES 的做法: 系统属性 "segway.verify.key" (十六进制), 没有设置时本进程随机生成; 服务器替身读同一个设置.
 */
public class gongjulei_AES {

	public static byte[] KEY = AES.key("segway.verify.key");

	public static String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
