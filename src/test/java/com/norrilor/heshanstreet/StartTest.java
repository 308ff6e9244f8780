/*
 * Robolectric tests of the launch flow: the welcome screen handing over to the main screen after
 * its delay, then the main screen's tab bar driving the pager and the back key raising an exit
 * dialog.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

	@Test
	public void welcomeMovesOnToMainAfterThreeSeconds() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Two seconds stays short of the delay, so nothing may have started yet; the next second
		// crosses it and the main screen must start while welcome finishes.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(null, nextStarted(welcome));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = nextStarted(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void tabsSwitchPagesAndBackAsksToExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mPager);
		int[] tabs = { R.id.study, R.id.test, R.id.person, R.id.home };
		// Pager page expected after each tab above, in the same order; home is clicked last so the
		// pager returns to page 0.
		int[] pages = { 1, 2, 3, 0 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], pager.getCurrentItem());
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's negative button must close it.
		dialog.getWindow().findViewById(R.id.negative).performClick();
		assertFalse(dialog.isShowing());
	}
}
