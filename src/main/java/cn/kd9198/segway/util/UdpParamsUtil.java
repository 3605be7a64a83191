/*
 * Sends one datagram to the configured server on a fresh background thread and socket, waits for
 * one reply, then reports the outcome on the main thread. The reply is decoded with KDunpack only
 * to look for an err_code value: a non-null one means failure, otherwise success. No reply within
 * the timeout, or any error while sending or receiving, ends in TimeOut.
 */
package cn.kd9198.segway.util;

import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 向服务器发 UDP 请求; 每个请求一个线程一个 socket, 回调在主线程。
 * 应答带 err_code 字段即为失败。
 */
public class UdpParamsUtil {
	/** 服务器主机名(每次请求时解析)和端口 */
	public static String host = "www.vendor.example";
	public static int port = 9198;
	/** 等应答的毫秒数 */
	public static int timeout = 5000;

	public interface UdpCallback {
		void Onsucess(byte[] result);

		void OnFail(byte[] result);

		void TimeOut();
	}

	public UdpParamsUtil() {
	}

	public void UdpRequest(final byte[] packet, final UdpCallback callback) {
		new Thread() {
			public void run() {
				byte[] reply = null;
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					// After this many milliseconds receive throws, which leaves reply null and
					// leads to TimeOut.
					socket.setSoTimeout(timeout);
					socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port));
					// 65536 bytes is larger than any UDP payload, so a reply is never cut short;
					// copyOf then trims the array to the bytes actually received.
					DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
					socket.receive(p);
					reply = Arrays.copyOf(p.getData(), p.getLength());
				} catch (Exception e) {
					e.printStackTrace();// 超时, 解析不了主机名, 包为 null 等都按超时
				} finally {
					if (socket != null)
						socket.close();
				}
				final byte[] result = reply;
				// Posting to the main looper lets the callbacks touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (result == null) {
							callback.TimeOut();
							return;
						}
						ArrayList<String> err = new ArrayList<String>();
						err.add("err_code");
						ArrayList<String> code = new KDunpack().KDunPack(result, err);
						// A reply without the 'K' 'D' header decodes to an empty list and is
						// reported as success.
						if (!code.isEmpty() && code.get(0) != null)
							callback.OnFail(result);
						else
							callback.Onsucess(result);
					}
				});
			}
		}.start();
	}
}
