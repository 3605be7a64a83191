// The start: stands in for the phone that opens the app. Runs the app under Robolectric (its host)
// from its launcher activity with the vendor server stand-in up, prints the screen it reaches and
// its visible texts, and writes target/start.png. Run: mvn -q test-compile exec:exec (see README).
package standin;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.kd9198.segway.splashActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Start.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		VendorServer.start();
		Activity a = Phone.follow(Robolectric.buildActivity(splashActivity.class).setup().get(), 6000);
		System.out.println("Reached: " + a.getClass().getName());
		for (String t : Phone.texts(a.getWindow().getDecorView()))
			System.out.println("  " + t);
		File png = new File("target/start.png");
		Phone.screenshot(a, png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
