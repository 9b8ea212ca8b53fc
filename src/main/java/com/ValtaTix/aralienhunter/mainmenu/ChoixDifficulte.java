/*
 * Screen where the player picks easy or hard before a game starts, sending the choice to Jeu as
 * the boolean extra "difficulte" (true for the easy button, false for the hard one). It shares the
 * menu music with MainMenu through that class's static player and saved position: onPause pauses
 * the player and records where it stopped, onResume asks MainMenu to play again, and validating
 * stops and releases it before the game starts. Views and listeners are set up in onResume, after
 * the layout is loaded there.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ValtaTix.aralienhunter.jeu.Jeu;

public class ChoixDifficulte extends Activity {

	SharedPreferences prefs;
	private RadioButton facile, difficile;
	/**
	 * True means easy; it starts true in onCreate and keeps its value across pause and resume,
	 * since the listeners only change it on a click.
	 */
	private boolean difficulte;
	private Button valider, retour;


	private OnClickListener facileListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			difficulte = true;
		}
	};
	private OnClickListener difficileListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			difficulte = false;
		}
	};
	private OnClickListener validerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With music enabled in the preferences (enabled when the key is absent), the shared
			// player is stopped, released and its saved position reset to 0, so the menu music
			// starts from the beginning next time.
			if(prefs.getBoolean("etatMusique", true)){
				MainMenu.musicMenu.stop();
				MainMenu.musicMenu.release();
				MainMenu.length=0;
				MainMenu.musicMenu=null;
			}
			Intent intent = new Intent(ChoixDifficulte.this, Jeu.class);
			intent.putExtra("difficulte", difficulte);
			startActivity(intent);
			MainMenu.getActivity().finish();
			finish();
		}
	};
	private OnClickListener retourListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//Landscape
		setContentView(R.layout.choix_difficulte);
		prefs = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
		difficulte = true;
	}
	private void initPolice(){
		Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");  
		TextView titre = (TextView) findViewById(R.id.titre_difficulte);
		facile=(RadioButton)findViewById(R.id.radiobut1);
		difficile=(RadioButton)findViewById(R.id.radiobut2);
		valider=(Button)findViewById(R.id.valid);
		retour=(Button)findViewById(R.id.back);

		titre.setTypeface(font);
		facile.setTypeface(font);
		facile.setOnClickListener(facileListener);
		difficile.setTypeface(font);
		difficile.setOnClickListener(difficileListener);
		valider.setTypeface(font);
		valider.setOnClickListener(validerListener);
		retour.setTypeface(font);
		retour.setOnClickListener(retourListener);
	}


	@Override
	public void onPause() {
		super.onPause();  
		if (MainMenu.musicMenu!=null){
			MainMenu.musicMenu.pause();
			MainMenu.length=MainMenu.musicMenu.getCurrentPosition();
		}
	}

	@Override
	public void onResume(){
		super.onResume(); 
		// Re-inflating replaces every view, so references from an earlier resume are stale;
		// initPolice must run after this to look them up again and rewire the listeners.
		setContentView(R.layout.choix_difficulte);
		if(MainMenu.music_button.isChecked()){
			MainMenu.getActivity().playSound(R.raw.music_menu);
		}
		initPolice();
		// The new layout shows the choice already made, which is the one validated.
		(difficulte ? facile : difficile).setChecked(true);
	}
}
