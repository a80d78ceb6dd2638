/*
 * Robolectric tests of MainActivity. start() builds a fresh resumed activity for each test. Most
 * tests fill the fields, press Go, and advance the main looper 3 s so the delayed steps finish.
 * They then inspect the latest dialog, the Go button, the private "mp" MediaPlayer and the
 * interstitial ad, which they read by reflection. SCORE is the expected result for Romeo and
 * Juliet with no birthdays, so the tests that change the score compare against it.
 */
package com.rr.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.jjoe64.graphview.LineGraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// ROMEO + JULIET + LOVES counts R1 O3 M1 E3 J1 U1 L2 I1 T1 V1 S1; pairing from both ends
	// gives 2 4 2 4 3 1, then 3 7 6, then 9 7: 97 %.
	private static final String SCORE = "97%";

	/**
	 * Kept so a test can drive the lifecycle itself, as in the countdown test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private Button go;

	@Before
	public void start() {
		// MediaInfo(500, 0) declares every data source as 500 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		go = main.findViewById(R.id.buttonGo);
	}

	private EditText field(int id) {
		return main.findViewById(id);
	}

	/**
	 * Reads the private field "mp"; the countdown test expects null after destroy.
	 */
	private MediaPlayer sound() {
		return ReflectionHelpers.getField(main, "mp");
	}

	/**
	 * Returns the latest dialog, or null when none was shown.
	 */
	private Dialog calculate(String him, String her) {
		field(R.id.editHimName).setText(him);
		field(R.id.editHerName).setText(her);
		go.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * The result uses the dd/MM/yyyy form that the picker writes, as in "03/11/1992".
	 */
	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime());
	}

	/**
	 * Each call consumes the next started intent, so successive clicks are read one by one.
	 */
	private Intent clickAndGetIntent(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void goCountsDownThenShowsScorePhraseAndBand() {
		field(R.id.editHimName).setText("Romeo");
		field(R.id.editHerName).setText("Juliet");
		go.performClick();
		// During the countdown Go is disabled and the sound loops; after it the sound plays once
		// without looping.
		assertFalse(go.isEnabled());
		assertTrue(sound().isLooping());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Romeo & Juliet", text(dialog, R.id.textNames));
		assertEquals(SCORE, text(dialog, R.id.textPercent));
		assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.Phrases_81_100))
				.contains(text(dialog, R.id.textPhrase)));
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutGraph).getVisibility());
		// The leading space is part of the expected Go label.
		assertEquals(" 97%", go.getText().toString());
		assertEquals(Color.WHITE, go.getCurrentTextColor());
		assertFalse(go.isEnabled());
		assertFalse(sound().isLooping());
		assertTrue(sound().isPlaying());
	}

	@Test
	public void leavingDuringTheCountdownShowsNoResultAndPlaysNothing() {
		field(R.id.editHimName).setText("Romeo");
		field(R.id.editHerName).setText("Juliet");
		go.performClick();
		// Destroying before the looper advances must leave no dialog and a null player.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(sound());
	}

	@Test
	public void emptyNameDoesNothing() {
		// A name of only a space counts as empty: Go stays enabled and no dialog appears.
		calculate("Romeo", " ");
		assertTrue(go.isEnabled());
		assertEquals("Go!", go.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void birthdayTapOpensOnePickerAndWritesTheDateInThatField() {
		// Her field is tapped twice and his once, yet only one picker may be shown.
		field(R.id.editHerBirthday).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		field(R.id.editHerBirthday).performClick();
		field(R.id.editHimBirthday).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.NOVEMBER is month 10 counted from 0, written as 11.
		picker.updateDate(1992, Calendar.NOVEMBER, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("03/11/1992", field(R.id.editHerBirthday).getText().toString());
		assertEquals("", field(R.id.editHimBirthday).getText().toString());
		// After the date is set, the "DatePicker" fragment must be gone.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("DatePicker"));
	}

	@Test
	public void bothBirthdaysDrawTheGraphAndLowerTheScore() {
		// Day 7 of the cycle gives 100, day 21 gives -100: half the difference is 100, 20 % of it
		// is 20 points off.
		field(R.id.editHimBirthday).setText(daysAgo(7));
		field(R.id.editHerBirthday).setText(daysAgo(21));
		Dialog dialog = calculate("Romeo", "Juliet");

		LinearLayout graph = dialog.findViewById(R.id.layoutGraph);
		assertEquals(View.VISIBLE, graph.getVisibility());
		assertTrue(graph.getChildAt(0) instanceof LineGraphView);
		// 97 − 20 = 77, which must fall in the 61–80 phrases and turn Go's text yellow, where 97
		// gave white.
		assertEquals("77%", text(dialog, R.id.textPercent));
		assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.Phrases_61_80))
				.contains(text(dialog, R.id.textPhrase)));
		assertEquals(Color.YELLOW, go.getCurrentTextColor());
	}

	@Test
	public void oneBirthdayHidesTheGraphAndKeepsTheScore() {
		// With only one birthday set, no graph is shown and the score stays 97.
		field(R.id.editHimBirthday).setText(daysAgo(7));
		Dialog dialog = calculate("Romeo", "Juliet");
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutGraph).getVisibility());
		assertEquals(SCORE, text(dialog, R.id.textPercent));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeLayoutShowsTheResultInAnAlertDialog() {
		field(R.id.editHimBirthday).setText(daysAgo(7));
		field(R.id.editHerBirthday).setText(daysAgo(21));
		Dialog dialog = calculate("Romeo", "Juliet");
		assertTrue(dialog instanceof AlertDialog);
		assertEquals("77%", text(dialog, R.id.textPercent));
	}

	@Test
	public void closeClearsFieldsEnablesGoAndRequestsTheNextAd() {
		field(R.id.editHimBirthday).setText(daysAgo(7));
		Dialog dialog = calculate("Romeo", "Juliet");
		// loadAd stores the request in loadedRequest and show() clears it. A new, different
		// request after closing proves the next ad was asked for.
		InterstitialAd ad = ReflectionHelpers.getField(main, "mInterstitialAd");
		Object firstAd = ReflectionHelpers.getField(ad, "loadedRequest");
		dialog.findViewById(R.id.buttonClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		for (int id : new int[] { R.id.editHimName, R.id.editHerName, R.id.editHimBirthday, R.id.editHerBirthday })
			assertEquals("", field(id).getText().toString());
		assertTrue(go.isEnabled());
		assertEquals("Go!", go.getText().toString());
		// The shown ad was closed and the next one requested.
		assertNotNull(ReflectionHelpers.getField(ad, "loadedRequest"));
		assertNotSame(firstAd, ReflectionHelpers.getField(ad, "loadedRequest"));
	}

	@Test
	public void emailAndSmsSendTheResult() {
		Dialog dialog = calculate("Romeo", "Juliet");
		// Email and SMS must carry the same names, score and shown phrase.
		String body = "Romeo & Juliet = " + SCORE + "\n" + text(dialog, R.id.textPhrase);

		Intent chooser = clickAndGetIntent(dialog, R.id.imgBtnEmail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send by email", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals("LoveCalculator", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(body, email.getStringExtra(Intent.EXTRA_TEXT));

		Intent sms = clickAndGetIntent(dialog, R.id.imgBtnSMS);
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals("text/plain", sms.getType());
		assertEquals("LoveCalculator\n" + body, sms.getStringExtra(Intent.EXTRA_TEXT));
		// With no default SMS app the intent names no package.
		assertNull(sms.getPackage());

		// Once Robolectric reports a default SMS package, the SMS intent must target it.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
		assertEquals("com.example.sms", clickAndGetIntent(dialog, R.id.imgBtnSMS).getPackage());
	}

	@Test
	public void shareSavesTheScreenshotAndOffersOnlyListedApps() {
		Dialog dialog = calculate("Romeo", "Juliet");
		Intent chooser = clickAndGetIntent(dialog, R.id.imgBtnShare);
		// The share click must first have written a non-empty screenshot.png in the cache
		// directory.
		File screenshot = new File(main.getCacheDir(), "screenshot.png");
		assertTrue(screenshot.length() > 0);
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("#LoveCalculator\nRomeo & Juliet = " + SCORE + "\n" + text(dialog, R.id.textPhrase),
				text.getStringExtra(Intent.EXTRA_TEXT));

		// Three apps are registered for text/plain ACTION_SEND, but only the WhatsApp and Twitter
		// ones may appear: one as EXTRA_INTENT, the other as the single initial intent.
		for (String app : new String[] { "com.whatsapp", "com.twitter.android", "com.example.other" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Send";
			shadowOf(main.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		chooser = clickAndGetIntent(dialog, R.id.imgBtnShare);
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent last = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		// Either app may land in either slot, so the WhatsApp intent is picked by package.
		Intent whatsapp = "com.whatsapp".equals(last.getPackage()) ? last : (Intent) others[0];
		assertEquals("image/png", whatsapp.getType());
		// The WhatsApp intent sends the screenshot as a PNG file Uri.
		assertEquals(Uri.fromFile(screenshot), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("com.twitter.android",
				(whatsapp == last ? (Intent) others[0] : last).getPackage());
	}

	@Test
	public void goLosesItsShadowWhilePressedAndFocusHidesTheKeyboard() {
		// The arguments are down time 0, event time 0, the action, x 1, y 1 and meta state 0.
		go.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The shadow radius is 0 while Go is pressed and returns to 1 on release, both by touch
		// and by the D-pad centre key.
		assertEquals(0f, go.getShadowRadius(), 0);
		go.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(1f, go.getShadowRadius(), 0);

		go.setPressed(true);
		go.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(0f, go.getShadowRadius(), 0);
		go.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(1f, go.getShadowRadius(), 0);

		EditText name = field(R.id.editHimName);
		name.requestFocus();
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(name, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Moving focus to Go must hide the keyboard opened for the name field.
		go.requestFocus();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
