// Stand-in for Mob SMSSDK (not served by any registry): the SMS-code service kept in this
// process. getVerificationCode makes a random 4-digit code for the phone number, logs it
// (tag "SMSSDK") instead of sending a text, and keeps it until it is verified; lastCode(phone)
// reads it. Each request is reported to the registered handlers on a background thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	/** The keys are not needed here. */
	public static void initSDK(Context context, String appkey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		codes.put(phone, code);
		Log.i("SMSSDK", "verification code for " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, data(country, phone));
	}

	/** Right when code is the one last sent to phone; a code works once. */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && codes.remove(phone, code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data(country, phone));
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code for " + phone));
		}
	}

	/** The code last sent to phone and not yet verified, or null. */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	private static Map<String, Object> data(String country, String phone) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("country", country);
		m.put("phone", phone);
		return m;
	}

	private static void report(final int event, final int result, final Object data) {
		new Thread(() -> {
			for (EventHandler h : handlers) {
				h.afterEvent(event, result, data);
			}
		}, "SMSSDK").start();
	}
}
