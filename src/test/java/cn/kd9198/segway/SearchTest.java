/*
 * Checks the Bluetooth search screen with one installed board. The test waits until an LE scan
 * callback is registered, makes the board advertise, then waits for scanning to stop with the
 * no-device notice showing. The list must then be empty, and the notice's chongxin_search button
 * must register a scan again.
 */
package cn.kd9198.segway;

import static cn.kd9198.segway.ProfileTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Board;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** the advert goes through UnpackBroadData; with the blank product code no board is listed,
	 * the scan ends in the "no device" notice and its rescan scans again */
	@Test
	public void scanListsNoBoardThenNoticeAndRescan() {
		Board board = Board.install("AA:BB:CC:11:22:33", "KD");
		searchActivity s = Robolectric.buildActivity(searchActivity.class).setup().get();
		// The board advertises only once a scan callback is registered, so the advert cannot be
		// missed.
		until(this::scanning);
		board.guangbo();
		until(() -> !scanning() && notice(s) != null);
		assertEquals(0, ((ListView) s.findViewById(R.id.lv_search_list)).getAdapter().getCount());
		Phone.withText(notice(s), s.getString(R.string.chongxin_search)).performClick();
		until(this::scanning);
	}

	private boolean scanning() {
		// A scan counts as running while the shadow adapter holds at least one LE scan callback.
		return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
	}

	private static View notice(searchActivity s) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the decor view only while the latest dialog is showing and contains the
		// search_error_tishi text. Any other dialog yields null, so until keeps waiting.
		return d != null && d.isShowing() && Phone.withText(d.getWindow().getDecorView(), s.getString(R.string.search_error_tishi)) != null
				? d.getWindow().getDecorView() : null;
	}
}
