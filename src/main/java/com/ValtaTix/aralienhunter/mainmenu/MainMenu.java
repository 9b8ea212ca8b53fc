/*
 * Runs the game's main menu as a full-screen, landscape screen. Its buttons open the difficulty
 * choice, help, credits, quit confirmation, a video link and a language switch, and two toggles
 * store music and vibration choices in shared preferences. onCreate must run first because it
 * opens the preferences and editor that every other method uses. Each onResume re-inflates the
 * layout, rewires the listeners through initMain, and restores the toggles from the preferences.
 * The media player and its playback position are static, so music carries on when setLocale
 * recreates the activity.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;

public class MainMenu extends Activity {
	
	ImageButton jouer = null;
	ImageButton quitter = null;
	ImageButton credits = null;
	ImageButton aide = null;
	ImageButton flag = null;
	ImageButton youtube = null;
	static ToggleButton music_button;
	static ToggleButton vibror_button;
	/**
	 * Only one player is ever created, and it is shared across activity instances, so recreating
	 * the menu does not start a second track.
	 */
	static MediaPlayer musicMenu = null;
	/**
	 * Saved playback position in milliseconds, taken on pause and passed to seekTo when playback
	 * resumes.
	 */
	static int length = 0;
	/**
	 * Set in onCreate and returned by getActivity, which playSound uses as the context for
	 * MediaPlayer.create.
	 */
	static private MainMenu MainActivity;
	

    Locale myLocale;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

	
	private OnClickListener playListener = new OnClickListener() {public void onClick(View v) {
		Intent intent = new Intent(MainMenu.this,ChoixDifficulte.class);
		startActivity(intent);
		}};

	private OnClickListener aideListener = new View.OnClickListener() {public void onClick(View v) {
		Intent intent = new Intent(MainMenu.this, Aide.class);
		startActivity(intent);
	}};


	private OnClickListener creditsListener = new View.OnClickListener() {public void onClick(View v) {
		Intent intent = new Intent(MainMenu.this, Credits.class);
		startActivity(intent);
	}};
	
	private OnClickListener exitListener = new View.OnClickListener() {public void onClick(View v) {
		Intent intent = new Intent(MainMenu.this, ConfirmationQuitter.class);
		startActivity(intent);
	}};
	
	/**
	 * Toggles between two languages: any language other than English switches to English, and
	 * English switches to French. For example, a German device switches to English on the first
	 * tap and to French on the second.
	 */
	private OnClickListener flagListener = new View.OnClickListener() {public void onClick(View v) {
		Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (!conf.locale.getLanguage().equals("en")) {
            Toast.makeText(v.getContext(), "You have selected English", Toast.LENGTH_SHORT).show();
            setLocale("en");
        }
        else{
            Toast.makeText(v.getContext(), "Vous avez choisi Fran\u00e7ais", Toast.LENGTH_SHORT).show();
            setLocale("fr");
        }
	}};
	
	private OnClickListener YTListener = new View.OnClickListener() {public void onClick(View v)	{
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://www.youtube.com/watch?v=EmtHyPb-nCA"));
		startActivity(intent);
	}};
	
	/**
	 * Reads the static toggle rather than isChecked, which refers to the same button once initMain
	 * has run. Checking it resumes music from length, unchecking it pauses and saves the position,
	 * and both cases persist the choice.
	 */
	private OnCheckedChangeListener musicListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (MainMenu.music_button.isChecked()) {
				playSound(R.raw.music_menu);
				editor.putBoolean("etatMusique", true); // value to store
				editor.commit();
			} else {
				if (musicMenu != null) {
					musicMenu.pause();
		      		length = musicMenu.getCurrentPosition();
				}
				editor.putBoolean("etatMusique", false); // value to store
				editor.commit();
			}   
		}};
	
	private OnCheckedChangeListener vibrorListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (MainMenu.vibror_button.isChecked()) {
				editor.putBoolean("etatVibreur", true); // value to store
				editor.commit();
			} else {
				
				editor.putBoolean("etatVibreur", false); // value to store
				editor.commit();
			}   
		}};

		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		MainActivity = this;
        prefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        editor = prefs.edit();

	}


    public void setLocale(String lang) {
    	// Uses the saved preference rather than the toggle to decide whether a position needs
    	// capturing before the restart.
    	if (prefs.getBoolean("etatMusique", true)){
	      	length = musicMenu.getCurrentPosition();
    	}
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // Starting a fresh instance and finishing this one reloads every string in the new locale.
        // The static player and length let the music continue from the same point.
        Intent refresh = new Intent(this, MainMenu.class);
        startActivity(refresh);
        finish();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back press starts the quit confirmation, and returning true consumes it;
	    // held-key repeats and other keys fall through with false.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && event.getRepeatCount() == 0) {
			Intent intent = new Intent(MainMenu.this, ConfirmationQuitter.class);
			startActivity(intent); 
	        return true;
	    }
	    return false;

	}
	
	public void initMain(){
	    jouer = (ImageButton) findViewById(R.id.jouer);
	    quitter = (ImageButton) findViewById(R.id.quitter);
	    credits = (ImageButton) findViewById(R.id.credits);
	    aide = (ImageButton) findViewById(R.id.aide);
	    music_button = (ToggleButton) findViewById(R.id.music_button);
	    vibror_button = (ToggleButton) findViewById(R.id.vibror_button);
	    flag = (ImageButton) findViewById(R.id.flag);
	    youtube = (ImageButton) findViewById(R.id.YT);
	    
	    jouer.setOnClickListener(playListener);
	    quitter.setOnClickListener(exitListener);
	    credits.setOnClickListener(creditsListener);
	    aide.setOnClickListener(aideListener);
	    music_button.setOnCheckedChangeListener(musicListener);
	    vibror_button.setOnCheckedChangeListener(vibrorListener);
	    flag.setOnClickListener(flagListener);
	    youtube.setOnClickListener(YTListener);
	    
        Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");
        TextView affichageScore = (TextView) findViewById(R.id.highScore);
        affichageScore.setTypeface(font);


			// On the first run these seed the defaults: best score 0, music on, vibration on.
			// Existing values are left unchanged.
			if (!prefs.contains("meilleurScore")){
				editor.putInt("meilleurScore", 0);
				editor.commit();
				}
		
			if (!prefs.contains("etatMusique")){
				editor.putBoolean("etatMusique", true);
				editor.commit();
				}

			if (!prefs.contains("etatVibreur")){
				editor.putBoolean("etatVibreur", true);
				editor.commit();
				}		


	    TextView meilleurScore = (TextView) findViewById(R.id.highScoreValue);
	    // Shows the stored best score, which is 0 when none has been recorded.
	    meilleurScore.setText(Integer.toString(prefs.getInt("meilleurScore",0)));
	    meilleurScore.setTypeface(font);
	}
	

	
	@Override 
	public void onPause() {
		super.onPause();
		// Saves the toggle state before the screen leaves, so onResume can restore it.
		editor.putBoolean("etatMusique", music_button.isChecked());
		editor.commit();
		if (musicMenu != null) {
			musicMenu.pause();
			length = musicMenu.getCurrentPosition();
		}
    }
	
    @Override 
    public void onResume() {
		super.onResume();

		// The layout is inflated again on every resume, so initMain replaces all view fields and
		// listeners with ones bound to the new views.
		setContentView(R.layout.main_menu);

		initMain();
		// A freshly inflated toggle only fires musicListener if setChecked changes its state, so
		// music starts only when the saved preference is on.
		music_button.setChecked(prefs.getBoolean("etatMusique", true));
		vibror_button.setChecked(prefs.getBoolean("etatVibreur", true));
	}
    
    public void playSound(int file) {
    	
		// Creates the player only once and then reuses it. seekTo(length) resumes from the saved
		// position, and looping keeps the menu music playing.
		if (musicMenu == null){
			musicMenu = MediaPlayer.create(getActivity(), file);
		}
		musicMenu.seekTo(length);
		musicMenu.start();
		musicMenu.setLooping(true);
    }
	
	static public MainMenu getActivity(){
		return MainActivity;
	}

}
