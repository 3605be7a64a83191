// Stand-in for Mob SMSSDK's EventHandler (not served by any registry): told, on a background
// thread, how each SMSSDK request ended.
package cn.smssdk;

public class EventHandler {

	/** result is SMSSDK.RESULT_COMPLETE (data: a map with "country" and "phone") or RESULT_ERROR (data: a Throwable). */
	public void afterEvent(int event, int result, Object data) {
	}
}
