/*
 * Finds the network interface named wlan0 and formats its hardware address as colon-separated
 * lowercase hex. It returns an empty string when no such interface has an address or when
 * enumeration fails.
 */
package cn.kd9198.segway.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

	/** 本机 wlan0 的 MAC ("aa:bb:cc:dd:ee:ff"); 取不到时返回 "" */
	public static String getMac() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] b = ni.getHardwareAddress();
				if (!ni.getName().equalsIgnoreCase("wlan0") || b == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte x : b) {
					// The colon goes before every byte except the first.
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", x & 0xFF));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
