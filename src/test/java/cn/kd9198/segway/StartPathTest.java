/*
 * Follows a first launch. The splash screen must start GuideActivity and finish itself. Tapping
 * 立即体验 on the guide must then start loginActivity and finish the guide.
 */
package cn.kd9198.segway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Test
	public void firstLaunchShowsGuideThenLogin() {
		Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
		Activity guide = Phone.next(splash, 1000);
		assertTrue(guide instanceof GuideActivity);
		assertTrue(splash.isFinishing());
		Phone.withText(guide.getWindow().getDecorView(), "立即体验").performClick();
		Activity login = Phone.next(guide, 1000);
		assertEquals(loginActivity.class, login.getClass());
		assertTrue(guide.isFinishing());
	}
}
