/*
 * Runs a one-screen calculator. The user enters two names and optional birthdays, and the Go
 * button starts a three-second countdown that flashes random percentages while a looping sound
 * plays. When the countdown ends, the score from Love.getLovePer is shown in a result dialog. If
 * both birthdays parse, ShowPhrase graphs both Biorhythm curves around today and lowers the score
 * by the gap between them today. The dialog offers email, SMS and a filtered share chooser, and
 * closing it shows a loaded interstitial ad and clears the form through ResetButtonGo.
 */
package com.rr.lovecalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the listener for the date picker fragment; birthdaySelect records which birthday field
 * opened the picker, so onDateSet knows where to write the date.
 */
public class MainActivity extends FragmentActivity implements DatePickerDialog.OnDateSetListener {

	/**
	 * Read from a resource boolean. It selects the large dialog layout shown in an AlertDialog
	 * with 15 graph days each side, or the small full-screen dialog with 7.
	 */
	private boolean mIsLargeLayout;
	private InterstitialAd mInterstitialAd;
	private AdView adView;
	private Button buttonGo;
	private EditText editHimName, editHerName;
	private EditText editHimBirthday, editHerBirthday;
	Love loveClass;
	Context context;
	/**
	 * Holds the random flicker value during the countdown, then the computed score that is passed
	 * to ShowPhrase.
	 */
	private static Integer lovePercentage;
	private String her = "";
	private String him = "";
	private String text = "";
	/**
	 * perc is the final score with a percent sign, and text is the chosen phrase; both are reused
	 * by the share handlers.
	 */
	private String perc = "";
	/**
	 * Null when a birthday field is empty or fails strict parsing; both must be non-null for the
	 * graph and the score adjustment.
	 */
	private Date herBirthday = null;
	private Date himBirthday = null;
	/**
	 * 1 targets his birthday field and 2 hers; onDateSet treats any value other than 1 as her
	 * field.
	 */
	private int birthdaySelect = 0;
	/**
	 * Drawable id set by SelectPhraseFromValue as a side effect and read by ShowPhrase right after
	 * that call.
	 */
	private int idEmoticons = 0;
	
	/**
	 * One player is shared by the countdown sound and the result sounds; PlaySound releases the
	 * current player before it creates the next one.
	 */
	private MediaPlayer mp;
	private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.main_activity);
        
        mIsLargeLayout = getResources().getBoolean(R.bool.large_layout);
        
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // This builder is built twice below, once for the interstitial and once for the banner, so
        // both requests carry the emulator test device.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.str_admobid_interstitial));
        
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestBuilder.build());
        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
          // Loads a new ad after each close, so a later dismissal of a result dialog can show an
          // ad again.
          @Override
          public void onAdClosed() {
        	
        	AdRequest adRequest = new AdRequest.Builder()
        	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mInterstitialAd.loadAd(adRequest);
            
          }
        });
        
        adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(adRequestBuilder.build());
        
        
        // imm must be set before the focus listener below can fire, because that listener uses it
        // to hide the keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        buttonGo = (Button) findViewById(R.id.buttonGo);
        buttonGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OnClickButtonGo();
			}
		});
        
        // The touch, key and focus listeners only switch the text shadow to give a pressed look;
        // they return false, so the click still reaches OnClickButtonGo.
        buttonGo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return ManageButtonTouch(event);
			}
		});
        
        buttonGo.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Shows the pressed look only on a key-down while the button reports pressed;
				// every other key event restores the raised shadow.
				if (event.getAction()==KeyEvent.ACTION_DOWN && buttonGo.isPressed()){
					SetButtonGoPressed(true);
				} else {
					SetButtonGoPressed(false);
				}
				
				return false;
			}
		});
        
        buttonGo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					// Hides the soft keyboard when focus moves to the button, for example after
					// ResetButtonGo or onStart requests focus.
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					SetButtonGoPressed(false);
				}
			}
		});
        
        	
        editHimName = (EditText) findViewById(R.id.editHimName);
        editHerName = (EditText) findViewById(R.id.editHerName);
        editHimBirthday = (EditText) findViewById(R.id.editHimBirthday);
        editHerBirthday = (EditText) findViewById(R.id.editHerBirthday);
        
        // Set to non editable the birthday
        editHimBirthday.setKeyListener(null);
        editHimBirthday.setCursorVisible(false); 
        // Returns early if a fragment tagged DatePicker already exists, so repeated taps cannot
        // stack several pickers.
        editHimBirthday.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("DatePicker");
                if (prev != null) {
                    return;
                }
                // Set before pickerDate so onDateSet writes the picked date into his field.
                birthdaySelect = 1;
				pickerDate();
			}
        });
        // Set to non editable the birthday
        editHerBirthday.setKeyListener(null);
        editHerBirthday.setCursorVisible(false); 
        editHerBirthday.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("DatePicker");
                if (prev != null) {
                    return;
                }
                // Set before pickerDate so onDateSet writes the picked date into her field.
                birthdaySelect = 2;
				pickerDate();
			}
        });
        
        // This initial player is released and replaced by PlaySound when Go is pressed.
        mp = MediaPlayer.create(this, R.raw.compute);
        
        context = this;
        
        loveClass = new Love();
        
        // Starts with empty fields, the Go label, an enabled button and focus on it.
        ResetButtonGo();
    	    	
    }
   
    @Override
    protected void onDestroy() {
    	  if (adView != null) {
    		  adView.destroy();
    	  }
    	
    	  // A countdown still running would show its result on this destroyed activity.
    	  if (countDownTimer != null)
    		  countDownTimer.cancel();
    	  
    	  if (mp != null) { 
    		 mp.stop();
    		 mp.release();
    		 mp = null; 
    	  }
    	  
    	  super.onDestroy();
    }
    
    @Override
    protected void onStop() {
        // Stops the player but keeps it, so PlaySound or onDestroy still releases it later.
        if (mp != null){
            mp.stop();
        }
    	
    	super.onStop();
    }
    
    @Override
    protected void onStart() {
    	// Restores the raised shadow, in case the activity was left while the button looked
    	// pressed.
    	SetButtonGoPressed(false);
    	buttonGo.requestFocus();
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      adView.resume();
    }
    
    @Override
    protected void onPause() {
    	adView.pause();
        super.onPause();
            	
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Button Go!! Pressed
    ////////////////////////////////////////////////////////////////////////////    
    
    InputMethodManager imm;
    
    /**
     * Both names must be non-blank or nothing happens. Birthdays are parsed next, and if either is
     * empty or invalid both are set to null. The finally block always starts the countdown, with
     * or without birthdays.
     */
    private void OnClickButtonGo() {
    	
    	// Totals fields must be filled
    	if (editHimName.getText().toString().trim().length() == 0)
    		return;
    	if (editHerName.getText().toString().trim().length() == 0)
    		return;
    	
    	// Parsing of Date (birthday is OPTIONAL)
    	try {
    		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.birthday_format), Locale.getDefault());
    		// Strict parsing rejects dates such as 31 February instead of rolling them over into
    		// March.
    		dateFormat.setLenient(false);
    		// An empty field makes parse throw, and the catch then clears both birthdays.
    		himBirthday = dateFormat.parse(editHimBirthday.getText().toString().trim());
            herBirthday = dateFormat.parse(editHerBirthday.getText().toString().trim());
        } catch (Exception e) {
            himBirthday = null;
            herBirthday = null;
        }
    	finally {	    		    	
	    	// Disabling the button blocks a second countdown until ResetButtonGo enables it again
	    	// after the dialog closes.
	    	buttonGo.setEnabled(false);
	    	buttonGo.setTextColor(Color.parseColor("#FFFFFF"));
	    	buttonGo.setText("0%");
	    	
	    	PlaySound(this, R.raw.compute, true);
	    	
	    	StartCalculation();
    	}
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Start Calculation
    ////////////////////////////////////////////////////////////////////////////    
    
    private void StartCalculation() {
		
		// 3000 ms with a tick every 300 ms gives about ten flickers before onFinish.
		countDownTimer = new CountDownTimer(3000L, 300L) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Reseeds from the clock on every tick; the value only animates the button text
				// and is overwritten in onFinish.
				Random r = new Random(System.currentTimeMillis());
				lovePercentage = Math.abs(r.nextInt());
				lovePercentage =  lovePercentage % 100;
				buttonGo.setText(String.format(Locale.getDefault(),"%3d%%", lovePercentage));
			}

			@Override
			public void onFinish() {
				 
				// The shown score comes from Love.getLovePer on the raw, untrimmed name texts.
				lovePercentage = loveClass.getLovePer(editHimName.getText().toString(), editHerName.getText().toString());
			    
				if (mp != null)
				  mp.stop();
				
				// Placeholder text until ShowPhrase writes the final percentage onto the button.
				buttonGo.setText("???");				
				ShowPhrase(lovePercentage);
			}			
		}.start();		
	}
    
    ////////////////////////////////////////////////////////////////////////////
    // Play Sound
    ////////////////////////////////////////////////////////////////////////////    
    
    private void PlaySound(Context context, int sound, Boolean continuousPlay) {
    	
    	// Releasing before recreating keeps at most one player alive.
    	if (mp != null){
    		mp.stop();
    		mp.release();
    		mp = null;
    	}
    	
    	mp = MediaPlayer.create(context, sound);
    	// Loops for the countdown sound and plays once for a result sound.
    	mp.setLooping(continuousPlay);
    	mp.start();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Show Phrase
    ////////////////////////////////////////////////////////////////////////////    
    
    private void ShowPhrase(Integer value){
    	
    	// Builds the result dialog. It adjusts the score by biorhythm when both birthdays are set,
    	// picks a phrase and emoticon, and wires the dialog buttons. It then colours the Go button
    	// and plays a sound by score band.
    	int percentageLove;
    	
    	LayoutInflater l = LayoutInflater.from(this);    	
	    // Inflated with no parent, because the dialog created below supplies the window.
	    final View dialogView = l.inflate(mIsLargeLayout ? R.layout.dialog_response : R.layout.dialog_response_small, null);
	    
	    // These fields keep the last result so the share, email and SMS handlers can rebuild the
	    // message, and name the graph's series below.
	    her = editHerName.getText().toString();
	    him = editHimName.getText().toString();
	    
	    if (himBirthday != null && herBirthday != null) {
	    
	    	int limit = mIsLargeLayout ? 15 : 7;
	    	
	    	//////////////////////////////////////////////////////////
	    	// Calculate Biorhythms
	    	//////////////////////////////////////////////////////////	    	
	    	double[] himValues = Biorhythm.Calculate(himBirthday, limit);
	    	double[] herValues = Biorhythm.Calculate(herBirthday, limit);
	    	// Example: limit 7 gives 15 points, for offsets -7 through 7.
	    	int totalPoints = (limit * 2) + 1;
	    	GraphView.GraphViewData[] himGraphValues = new GraphView.GraphViewData[totalPoints];
	    	GraphView.GraphViewData[] herGraphValues = new GraphView.GraphViewData[totalPoints];
	    	String dia[] = new String[totalPoints];
	        int count = 0;
	        double himToday = 0;
            double herToday = 0;
            // Offset i runs from -limit to limit while count indexes the arrays from 0, so
            // count == limit at today. Each Biorhythm array must hold at least totalPoints
            // values.
            for (int i = -limit; i <= limit; i++) {
	             if (i == 0) {
	                 dia[count] = getString(R.string.today);
	                 himToday = himValues[count];
	                 herToday = herValues[count];
	             } else if (i % 2 == 0) {
	                 // Only even offsets get a label, for example -6, -4 … 6 when limit is 7; odd
	                 // offsets get an empty label.
	                 dia[count] = String.format(Locale.getDefault(),"%d", i);
	             } else {
                     dia[count] = "";
                 }
                 
                 // The x value is the day offset, so today falls at x 0 for both series.
                 himGraphValues[count] = new GraphView.GraphViewData(i, himValues[count]);
                 herGraphValues[count] = new GraphView.GraphViewData(i, herValues[count]);
                 count++;
     	    }
             
            //Create Point Sets
	    	GraphViewSeries himSeries = new GraphViewSeries(him, new GraphViewSeries.GraphViewStyle(Color.rgb(0, 127, 255), 1), himGraphValues);
	        GraphViewSeries herSeries = new GraphViewSeries(her, new GraphViewSeries.GraphViewStyle(Color.rgb(255, 20, 147), 1), herGraphValues);
	        
	        
	        GraphView graphView = new LineGraphView(
	        		this 
	        		, getString(R.string.graph_title)
	        );
	        
	        graphView.setHorizontalLabels(dia);
	        graphView.setBackgroundColor(Color.rgb(0, 0, 0)); 
	        
	        graphView.addSeries(himSeries); // data
	        graphView.addSeries(herSeries); // data
	        
	        // Two points at x 0, from 100 down to -100, draw a vertical line that marks today.
	        GraphViewSeries todaySeries = new GraphViewSeries("", new GraphViewSeries.GraphViewStyle(Color.rgb(0, 255, 0), 1), new GraphView.GraphViewData[] {
                    new GraphView.GraphViewData(0, 100d) 
                   ,new GraphView.GraphViewData(0, -100)
            });
	        graphView.addSeries(todaySeries); // data
	    	
	    	LinearLayout layout = ((LinearLayout) dialogView.findViewById(R.id.layoutGraph));
	    	layout.addView(graphView);
	    	
	    	// The cast applies to the absolute value before halving, so the division is integer.
	    	// Example: himToday 80, herToday -30 gives 110 / 2 = 55, then 55 * 20 / 100 = 11 points taken
	    	// off the score.
	    	int difference = (int) Math.abs(himToday - herToday) / 2;
	    	int percentage = (difference * 20) / 100; 
	    		    	
	    	// Clamped at 0 so a large gap cannot produce a negative score.
	    	percentageLove = value - percentage;
	    	if (percentageLove < 0)
	    		percentageLove = 0;
	    	
	    } else {
	    	LinearLayout layout = ((LinearLayout) dialogView.findViewById(R.id.layoutGraph));
	    	// Without both birthdays the graph area is hidden and the countdown score is used
	    	// unchanged.
	    	layout.setVisibility(View.GONE);
	    	percentageLove = value;
	    }
	    
	    // Must run before the emoticon lookup below, because it sets idEmoticons.
	    text = SelectPhraseFromValue(percentageLove);
	    perc = percentageLove + "%";
	    
	   	    
	    TextView textNames = (TextView) dialogView.findViewById(R.id.textNames);
	    textNames.setText(him + " & " + her);
	    
	    TextView textPercent = (TextView) dialogView.findViewById(R.id.textPercent);	    
	    textPercent.setText(perc);
	    
	    TextView textPhrase = (TextView) dialogView.findViewById(R.id.textPhrase);
	    textPhrase.setText(text);
	    
	    ImageView imageEmoticons = (ImageView) dialogView.findViewById(R.id.imageEmoticons);
	    imageEmoticons.setImageResource(idEmoticons);
	    
	    // Large layouts use a standard AlertDialog with a transparent view background. Small
	    // layouts use a full-screen Dialog whose onCreate sets the view and stretches the window
	    // to match its parent.
	    final Dialog dialog = mIsLargeLayout ? new AlertDialog.Builder(this).setView(dialogView)
                .create() 
                : new Dialog(this, R.style.full_screen_dialog) { 
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(dialogView);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };
        if (mIsLargeLayout) {
            dialogView.setBackgroundColor(Color.TRANSPARENT);
        }
    						
		Button buttonClose = (Button) dialogView.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageButton imgBtnEmail = (ImageButton) dialogView.findViewById(R.id.imgBtnEmail);
		imgBtnEmail.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShareWithEmail("LoveCalculator", him + " & "  + her + " = " + perc + "\n" + text);
			}
		});
		
		ImageButton imgBtnSMS = (ImageButton) dialogView.findViewById(R.id.imgBtnSMS);
		imgBtnSMS.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				sendSMS("LoveCalculator", him + " & "  + her + " = " + perc + "\n" + text);
			}
		});
		
		ImageButton imgBtnShare = (ImageButton) dialogView.findViewById(R.id.imgBtnShare);
		imgBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				(dialogView.findViewById(R.id.layoutButtons)).setVisibility(View.GONE);
				(dialogView.findViewById(R.id.buttonClose)).setVisibility(View.GONE);
				
				// The buttons are hidden first so the screenshot shows only the result; they are
				// shown again after the chooser is launched.
				dialogView.setDrawingCacheEnabled(true);
			    dialogView.buildDrawingCache();			    
			    // The copy gives a bitmap that outlives the drawing cache destroyed on the next
			    // line.
			    Bitmap bitmap = dialogView.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
			    dialogView.destroyDrawingCache();	

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 0 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
				// Written under a fixed name in the cache directory, where
				// generateCustomChooserIntent attaches it; each share overwrites the previous
				// file.
				File f = new File(getCacheDir(), "screenshot.png");
				try {
					FileOutputStream fo = new FileOutputStream(f);
					bytes.writeTo(fo);
					fo.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				MainActivity.this.share("LoveCalculator", him + " & "  + her + " = " + perc + "\n" + text);
				
				(dialogView.findViewById(R.id.layoutButtons)).setVisibility(View.VISIBLE);
				(dialogView.findViewById(R.id.buttonClose)).setVisibility(View.VISIBLE);
				
			}
		});
				
		// Both the Close button and the back key dismiss the dialog, so every result ends with an
		// ad attempt and a form reset.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ShowInterstitialAd();
				ResetButtonGo();
			}
		});
		
    	dialog.show();
    	    		
    	int soundResId = R.raw.sound1;
    	
    	// The bands match SelectPhraseFromValue: 0–20, 21–40, 41–60, 61–80, and 81 or more.
    	if  (percentageLove >= 0 && percentageLove <= 20) {
    		buttonGo.setTextColor(Color.parseColor("#404040")); // NEGRO-GRIS
    		soundResId = R.raw.sound1;
    	} else if  (percentageLove >= 21 && percentageLove <= 40) {
			buttonGo.setTextColor(Color.parseColor("#000077")); // AZUL
			soundResId = R.raw.sound2;
    	} else if  (percentageLove >= 41 && percentageLove <= 60) {
			buttonGo.setTextColor(Color.parseColor("#00FF00")); // VERDE
			soundResId = R.raw.sound3;
    	} else if  (percentageLove >= 61 && percentageLove <= 80) {
			buttonGo.setTextColor(Color.parseColor("#FFFF00")); // AMARILLO
			soundResId = R.raw.sound4;
    	} else if  (percentageLove >= 81) {
			buttonGo.setTextColor(Color.parseColor("#FFFFFF")); // BLANCO
			soundResId = R.raw.sound5;
    	}
    	
    	buttonGo.setText(String.format(Locale.getDefault(),"%3d%%", percentageLove));
    	buttonGo.invalidate();
    	
    	// Plays once, not looped, and replaces the player used by the countdown.
    	PlaySound(context, soundResId, false);
    }

    
    private void ShareWithEmail(String title, String body) {

		// The message/rfc822 type limits the chooser to apps that handle email.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);	
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.ShareWithEmail)));
	}
    
    @SuppressLint("NewApi")
	private void sendSMS(String title, String body) {
    	
    	String msg = title + "\n" + body;
    	
    	// From API 19 the text goes out as ACTION_SEND, pinned to the default SMS app when one
    	// exists; older versions open an sms: URI with the sms_body extra.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    	    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this); // Requires API 19
    	    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	    sendIntent.setType("text/plain");
    	    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
    	    if (defaultSmsPackageName != null) { // Can be null in case that there is no default, then the user would be able to choose  
                                             // any app that support this intent.
    	        sendIntent.setPackage(defaultSmsPackageName);
    	    }
    	    startActivity(sendIntent);

    	}
    	else { // For earlier versions, open the SMS app through an sms: URI.
		 
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setData(Uri.parse("sms:"));
			smsIntent.putExtra("sms_body", msg);
			startActivity(smsIntent);
    	
    	}
	}
    
    		    
    private void share (String title, String body) {
	  
		// Only installed activities from these packages appear in the custom chooser.
		final String[] chooserTargetApps = {
				  "com.facebook.katana",
				  "com.google.android.apps.plus",
				  "com.twitter.android",
				  "com.whatsapp"
				};  					

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setType("text/plain");			
		// The message is rebuilt from the last-result fields.
		final String MSG = "#LoveCalculator" + "\n" + him + " & "  + her + " = " + perc + "\n" + text;
		intent.putExtra(Intent.EXTRA_TEXT,MSG);
		startActivity(generateCustomChooserIntent(intent, chooserTargetApps));
	}

	/**
	 * Builds a chooser limited to installed activities whose package is in allowedChoices. It
	 * falls back to a plain chooser when nothing resolves or nothing matches.
	 */
	private Intent generateCustomChooserIntent(Intent prototype, String[] allowedChoices) {
	  List<Intent> targetedShareIntents = new ArrayList<Intent>();
	  List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
	  Intent chooserIntent;

	  // Queries with only the action and type, so the extras do not affect matching.
	  Intent dummy = new Intent(prototype.getAction());
	  dummy.setType(prototype.getType());
	  List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(dummy, 0);
    
	  if (!resInfo.isEmpty()){
	    // Keep only the apps listed in allowedChoices
	    for (ResolveInfo resolveInfo : resInfo) {
	      // Skips entries without activity info and any package not in the allowed list.
	      if (resolveInfo.activityInfo == null || !Arrays.asList(allowedChoices).contains(resolveInfo.activityInfo.packageName))
	        continue;
	      
	      HashMap<String, String> info = new HashMap<String, String>();
	      info.put("packageName", resolveInfo.activityInfo.packageName);
	      info.put("className", resolveInfo.activityInfo.name);
	      info.put("simpleName", String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager())));
	      intentMetaInfo.add(info);
	      
	    }

	    if (!intentMetaInfo.isEmpty()){
	      //create the custom intent list
	      for (HashMap<String, String> metaInfo : intentMetaInfo) {
	        // Each target gets a clone of the prototype, pinned to that package and activity
	        // class.
	        Intent targetedShareIntent = (Intent) prototype.clone();
	        targetedShareIntent.setPackage(metaInfo.get("packageName"));
	        targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));
	        String packageName = metaInfo.get("packageName");
	        
	        // For these two package prefixes the text becomes a store link, and the cached
	        // screenshot is attached as a PNG stream.
	        if ((packageName.contains("com.facebook")) || (packageName.contains("com.whatsapp"))) {
	        	targetedShareIntent.putExtra(Intent.EXTRA_TEXT,
	        			"http://play.google.com/store/apps/details?id=com.rr.lovecalculator");
	        	targetedShareIntent.setType("image/png");
	        	try {	        		
	        		File f = new File(getCacheDir(), "screenshot.png") ;
	        		// Made readable by all so the receiving app can open the file: URI.
	        		f.setReadable(true, false);        	
		       		Uri uri = Uri.fromFile(f);
		       		targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);	        		
	        	} catch (Exception e){
	        		Log.d("generateCustomChooserIntent", "Exception: File not found");
	        	}	        	
	        }
	        
	        targetedShareIntents.add(targetedShareIntent);
	        
	      }

	      // createChooser takes one main intent, so the last target is removed to serve as it, and
	      // the rest go in EXTRA_INITIAL_INTENTS. Example: three matches give one main intent plus
	      // two initial ones.
	      chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), getString(R.string.chooser_share_title));
	      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] { }));
	      return chooserIntent;
	    }
	  }

	  // Reached when no activity resolves or none is in the allowed list.
	  return Intent.createChooser(prototype, "Share");
	} 
    
    ////////////////////////////////////////////////////////////////////////////
    // ManageButton Touch
    ////////////////////////////////////////////////////////////////////////////    
	
	private boolean ManageButtonTouch (MotionEvent event) {
		        	
        // Returns false in every case, so the normal click handling still runs after the shadow
        // change.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN){
        	SetButtonGoPressed(true);
        }
        
        if (action == MotionEvent.ACTION_UP) {
        	SetButtonGoPressed(false);
        }
        
		return false;
	}
	
	
	////////////////////////////////////////////////////////////////////////////
    // Set Button Go pressed
    ////////////////////////////////////////////////////////////////////////////
		
	private void SetButtonGoPressed (Boolean pressed) {
		
		// With no shadow the text looks pressed; the raised look uses radius 1 with an offset of
		// 2, 2.
		if (pressed) {
			buttonGo.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
		} else {
			buttonGo.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
    // Select Phrase from Value
    ////////////////////////////////////////////////////////////////////////////
	
	private String SelectPhraseFromValue (int value) {
		
		// Picks one of the first five phrases in the band's string array, so each array needs at
		// least five entries.
		String arrayString[] = null;
		
		Random r = new Random(System.currentTimeMillis());
		Integer lovePhraseSel = Math.abs(r.nextInt());
		// Reseeded from the clock, so the choice changes with the time of the call.
		lovePhraseSel =  lovePhraseSel % 5;
		
		// Love percent between 0-20 % 
    	if  (value >= 0 && value <= 20) {
    		arrayString = getResources().getStringArray(R.array.Phrases_0_20);
    		idEmoticons = R.drawable.emo0;
    	} else if  (value >= 21 && value <= 40) {
    		arrayString = getResources().getStringArray(R.array.Phrases_21_40);
    		idEmoticons = R.drawable.emo1;
    	} else if  (value >= 41 && value <= 60) {
    		arrayString = getResources().getStringArray(R.array.Phrases_41_60);
    		idEmoticons = R.drawable.emo2;
    	} else if  (value >= 61 && value <= 80) {
    		arrayString = getResources().getStringArray(R.array.Phrases_61_80);
    		idEmoticons = R.drawable.emo3;
    	} else if  (value >= 81) {
    		arrayString = getResources().getStringArray(R.array.Phrases_81_100);
    		idEmoticons = R.drawable.emo4;
    	}
		
		return arrayString[lovePhraseSel];
	}

    ////////////////////////////////////////////////////////////////////////////
    // Reset Button Go Text
    ////////////////////////////////////////////////////////////////////////////    
	    
    private void ResetButtonGo() {
    	// Clears all four fields. himBirthday and herBirthday keep their values until the next Go
    	// parses the fields again.
    	editHerName.setText("");
    	editHerBirthday.setText("");
    	editHimName.setText("");
    	editHimBirthday.setText("");
    	buttonGo.setEnabled(true);
    	buttonGo.setText(getString(R.string.buttonGo));
    	buttonGo.setTextColor(Color.parseColor("#FFFFFF"));
    	buttonGo.requestFocus();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Show Interstitial Ad
    ////////////////////////////////////////////////////////////////////////////    
	    
    private void ShowInterstitialAd() {
    	// Shows the ad only when one has finished loading; otherwise the dismissal just resets the
    	// form.
    	if (mInterstitialAd.isLoaded()) {
    		mInterstitialAd.show();
    	}
    }
    
    
 	private void pickerDate() {
 		
 		// The fragment gets this activity as mListener, and the DatePicker tag is what the
 		// birthday click handlers check.
 		DialogFragment newFragment = new DatePickerFragment();
 	    ((DatePickerFragment) newFragment).mListener = this;
 	    newFragment.show(getSupportFragmentManager(), "DatePicker");

 	}

 	@Override
 	public void onDateSet(DatePicker view, int year, int month, int day) {
 		 		
 		// month is zero-based as DatePicker gives it, the same as Calendar.MONTH.
 		Calendar c = Calendar.getInstance();
   	    c.set(Calendar.YEAR, year);
   	    c.set(Calendar.MONTH, month);
   	    c.set(Calendar.DAY_OF_MONTH, day);  	    
   	    
   	   SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.birthday_format), Locale.getDefault()); 
   	   dateFormat.setLenient(false);
   	   // Formatted with the same pattern that OnClickButtonGo parses, so the parse on Go accepts
   	   // the picked date.
   	   String s = dateFormat.format(c.getTime());    	   	
    	
      	  // Any value other than 1 writes to her field.
      	  if (birthdaySelect == 1)
      		  editHimBirthday.setText(s);
      	  else
      		  editHerBirthday.setText(s);
      	 
 	}
}
