/*
 * Robolectric tests of SplashScreen. start() builds a resumed splash, then waits up to about 5 s
 * of real time until the heart's AnimationDrawable runs. Only then can the pulse be checked.
 * music() reads the private "mp" player by reflection.
 */
package com.rr.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	private ActivityController<SplashScreen> controller;
	private SplashScreen splash;

	@Before
	public void start() throws InterruptedException {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		controller = Robolectric.buildActivity(SplashScreen.class).setup();
		splash = controller.get();
		waitForPulse();
	}

	/**
	 * The loop allows 50 × 100 ms. The sleep lets the Timer fire; idle() runs what it posted.
	 */
	private void waitForPulse() throws InterruptedException {
		// The splash's Timer runs in real time and posts to the main thread after 1 s.
		for (int i = 0; i < 50 && !pulsing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private boolean pulsing() {
		return ((AnimationDrawable) splash.findViewById(R.id.pulseHeart).getBackground()).isRunning();
	}

	private MediaPlayer music() {
		return ReflectionHelpers.getField(splash, "mp");
	}

	@Test
	public void heartPulsesWithMusicAndTappingItOpensMainActivity() {
		assertTrue(pulsing());
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());
		// From here any call on the player in an invalid state fails the test, which the lifecycle
		// at the end checks.
		shadowOf(music()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

		splash.findViewById(R.id.pulseHeart).performClick();

		// Tapping the heart hides it and its hint, shows the progress bar, starts MainActivity and
		// finishes the splash.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.pulseHeart).getVisibility());
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.txtTouchHeart).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Finishing stops and destroys the splash; the stopped player must not be paused.
		controller.pause().stop().destroy();
	}

	@Test
	public void stopPausesMusicAndPulseAndStartResumesThem() throws InterruptedException {
		// Stopping must halt both the animation and the music.
		controller.pause().stop();
		assertFalse(pulsing());
		assertFalse(music().isPlaying());

		// After restart the music plays at once, but the pulse comes back only through the Timer,
		// hence the wait.
		controller.restart().resume();
		assertTrue(music().isPlaying());
		waitForPulse();
		assertTrue(pulsing());
	}
}
