/*
 * Runs the app end to end under Robolectric and prints what a user would see. It starts the
 * splash, waits for its heart animation, taps the heart, and builds MainActivity from the intent
 * the splash started. It then fills in the names and any birthdays given as system properties,
 * presses Go and prints the texts of the latest dialog. Every step that posts to the main thread
 * needs idle() or idleFor() afterwards, because the paused main looper runs nothing until told to.
 */
package com.rr.lovecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a phone would, and prints what the result dialog shows:
 * mvn -B test -Dtest=LaunchApp -Dhim=Romeo -Dher=Juliet [-DhimBirthday=1990-05-17 -DherBirthday=1992-11-03]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	/**
	 * Missing -Dhim and -Dher fall back to Romeo and Juliet.
	 */
	@Test
	public void run() throws Exception {
		// The host has no audio: tell it of the app's media.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		View heart = splash.findViewById(R.id.pulseHeart);
		AnimationDrawable pulse = (AnimationDrawable) heart.getBackground();
		// The splash's Timer runs in real time and posts to the main thread after 1 s.
		for (int i = 0; i < 50 && !pulse.isRunning(); i++) {
			Thread.sleep(100);
			idle();
		}
		System.out.println("Splash: heart pulsing = " + pulse.isRunning());
		// Tapping the heart starts MainActivity; getNextStartedActivity below returns that intent.
		heart.performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		((EditText) main.findViewById(R.id.editHimName)).setText(System.getProperty("him", "Romeo"));
		((EditText) main.findViewById(R.id.editHerName)).setText(System.getProperty("her", "Juliet"));
		// An absent property gives null, so pickBirthday leaves that field empty.
		pickBirthday(main, R.id.editHimBirthday, System.getProperty("himBirthday"));
		pickBirthday(main, R.id.editHerBirthday, System.getProperty("herBirthday"));

		Button go = main.findViewById(R.id.buttonGo);
		go.performClick();
		// Three seconds of looper time lets the delayed steps after Go run; without it no result
		// dialog would exist yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Dialog result = ShadowDialog.getLatestDialog();
		System.out.println("Result dialog:");
		System.out.println("  names:   " + text(result, R.id.textNames));
		System.out.println("  percent: " + text(result, R.id.textPercent));
		System.out.println("  phrase:  " + text(result, R.id.textPhrase));
		System.out.println("  graph:   " + (result.findViewById(R.id.layoutGraph).getVisibility() == View.VISIBLE
				? "shown" : "hidden"));
		System.out.println("Go button: " + go.getText());
	}

	private static void pickBirthday(MainActivity main, int field, String date) {
		if (date == null || date.isEmpty())
			return;
		// For example "1990-05-17" splits into 1990, 05 and 17. Input without two dashes, or with
		// a non-number, throws.
		String[] ymd = date.split("-");
		main.findViewById(field).performClick();
		// This idle lets the picker fragment show, so getLatestDialog returns the picker and not
		// an older dialog.
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 05 becomes 4.
		picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		// The positive button hands the date to the fragment's listener, which writes the field.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("Birthday field: " + ((EditText) main.findViewById(field)).getText());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
