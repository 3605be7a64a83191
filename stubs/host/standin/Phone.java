// Stands in for the phone: lets the main looper (and the app's own timers and threads) run,
// follows the activities the app starts, and reads or draws what a screen shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class Phone {

	/** Runs the main looper in real time for ms milliseconds (animation frames only as the clock moves). */
	public static void run(long ms) {
		ShadowChoreographer.setPaused(true);
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the looper until a has started an activity of the app, up to ms; builds and shows it; null when none.
	 * Intents that name no activity (system screens) are passed over. */
	public static Activity next(Activity a, long ms) {
		long end = System.currentTimeMillis() + ms;
		Intent intent;
		while (((intent = shadowOf(a).getNextStartedActivity()) == null || intent.getComponent() == null)
				&& System.currentTimeMillis() < end)
			run(100);
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows each activity started in turn, until none is started for ms. */
	public static Activity follow(Activity a, long ms) {
		for (Activity n; (n = next(a, ms)) != null; )
			a = n;
		return a;
	}

	/** The visible texts of a view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The first visible view showing text t, or null. */
	public static View withText(View v, String t) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && t.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), t);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Draws a's window into a PNG file (needs Robolectric's native graphics). */
	public static void screenshot(Activity a, File png) throws Exception {
		View d = a.getWindow().getDecorView();
		int w = d.getWidth() > 0 ? d.getWidth() : 480, h = d.getHeight() > 0 ? d.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
