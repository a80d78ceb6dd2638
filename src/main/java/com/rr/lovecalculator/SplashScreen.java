/*
 * Shows a full-screen splash with a banner ad, looping music and a heart image whose frame
 * animation begins about one second after each start. Tapping the heart stops the music, swaps the
 * heart for a progress bar and opens MainActivity in place of this screen. onCreate sets up the
 * ad, the player and the click listener, and onStart relies on that setup being done. onStart
 * rearms the timer and plays the music, onStop pauses it, and onDestroy releases the ad and the
 * player.
 */
package com.rr.lovecalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
	private AdView adView;
	
	/**
	 * Static, so one timer is shared by every instance; onStart cancels any earlier one first,
	 * leaving at most one pending animation start.
	 */
	private static Timer tmrStartAnimation;
	private AnimationDrawable frameAnimation;
	private ImageView pulseHeart;
	private MediaPlayer mp;
	private ProgressBar progressBar = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen_activity);
		
		//advert
		AdRequest.Builder builder = new AdRequest.Builder();
		// Emulator requests receive test ads.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(builder.build());

		//load music
		mp = MediaPlayer.create(this, R.raw.romance);
		mp.setLooping(true); 
		
		//initialize animation for heart shape
		pulseHeart = (ImageView) findViewById(R.id.pulseHeart);
		// Clearing the foreground image lets the background animation show through; StartAnimation
		// later casts this background to AnimationDrawable.
		pulseHeart.setImageDrawable(null);
		pulseHeart.setBackgroundResource(R.drawable.pulse_heart);
		pulseHeart.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				heartClicked();
			}
		});

		//initialize progress bar
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

	}
	
	@Override
	protected void onStart() {
		//hide progress bar
		progressBar.setVisibility(View.INVISIBLE);
		
		//invoke animation delay
		if (tmrStartAnimation != null)
		{
			tmrStartAnimation.cancel();
			tmrStartAnimation.purge();
			tmrStartAnimation = null;
		}
		
		tmrStartAnimation = new Timer(); 
		// Scheduled to repeat every 1000 ms, but the first run at 1000 ms cancels the timer, so
		// the animation starts only once; the work is posted to the UI thread because views must
		// be touched there.
		tmrStartAnimation.scheduleAtFixedRate( 
				new TimerTask()	{ 
					public void run()  { 
						runOnUiThread(new Runnable()  {public void run() {
							tmrStartAnimation.cancel();
							tmrStartAnimation.purge();
							StartAnimation();
						}});
					} 
				}, 1000, 1000); 
		mp.start();
		super.onStart();
	}
		
	@Override
	protected void onStop(){
		// A tapped heart has already stopped the player, and a stopped player can't be paused.
		if (mp != null && mp.isPlaying()) 
			mp.pause();
		StopAnimation();			
		super.onStop();

	}
	
	@Override
	protected void onDestroy(){
		if (adView != null) 
			adView.destroy();
		// Nulling mp after release makes the null checks in onStop and heartClicked skip the
		// released player.
		if (mp != null){
			mp.stop();
        	mp.release();
        	mp = null;
		}
		StopAnimation();		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}
			
	private void StartAnimation(){
		frameAnimation = (AnimationDrawable) pulseHeart.getBackground();
		frameAnimation.start();		 
	}
	
	private void StopAnimation(){
		if (frameAnimation != null)
			frameAnimation.stop();
	}
	
	private void heartClicked(){
		
		// Stopping here makes the isPlaying check in onStop false, so pause is never called on a
		// stopped player.
		if (mp != null)
			mp.stop();
		
		//hide instruction label
		TextView txtTouchHeart = (TextView) findViewById(R.id.txtTouchHeart);
		txtTouchHeart.setVisibility(View.INVISIBLE);
		pulseHeart.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash, so Back from MainActivity does not return here.
		finish();
	}	
	
	
}
