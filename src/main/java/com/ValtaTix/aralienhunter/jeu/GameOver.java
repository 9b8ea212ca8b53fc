/*
 * Shows the game-over screen with the score from the launching intent, saves it as the best score
 * in shared preferences when it is higher, and restarts the game music if enabled. It shares state
 * with the Jeu activity and the Plateau singleton: pausing marks the menu open and keeps the music
 * position, while the menu button tears the game down and returns to MainMenu.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ValtaTix.aralienhunter.mainmenu.MainMenu;
import com.ValtaTix.aralienhunter.mainmenu.R;

public class GameOver extends Activity {

	Button gameover = null;
	Bundle monBundle;
	TextView score;
	int score_final;

	/**
	 * Affichage du menu game over (menu déclenché lorsque le joueur perd)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.gameover);
		setFinishOnTouchOutside(false);
	}
	
	/**
	 * Création et initialisation de la police sur le menu
	 */
	private void initPolice() {

		Typeface tf = Typeface.createFromAsset(getAssets(),"04B_03__.TTF");
		TextView gameover = (TextView) findViewById(R.id.gameover);
		TextView score = (TextView) findViewById(R.id.score_final);
		Button menu = (Button) findViewById(R.id.menu);
		gameover.setTypeface(tf);
		menu.setTypeface(tf);
		score.setTypeface(tf);
	}

	/**
	 * Met la musique en pause en mémorisant sa position, puis ferme le menu
	 */
	@Override
	public void onPause() {
		// The flag is raised on every pause, and the screen then finishes itself, so leaving the
		// app always closes this menu.
		Jeu.getActivity().overOuvert = true;
		super.onPause();
		if (Jeu.getActivity().musicJeu != null) {
			Jeu.getActivity().musicJeu.pause();
			Jeu.getActivity().length = Jeu.getActivity().musicJeu.getCurrentPosition();
		}
		finish();
	}
	
	//--------RUN

	@Override
	public void onResume() {
		super.onResume();
		setContentView(R.layout.gameover);
		score = (TextView) findViewById(R.id.score_final);
		monBundle=this.getIntent().getExtras();
		// The launching intent must carry an int "score" extra, and with no extras at all
		// getExtras returns null and this line throws.
		score_final=monBundle.getInt("score");
		score.setText("score: " + score_final);
		
		//save meilleur score
		SharedPreferences prefs = getSharedPreferences("myPrefsKey",MODE_PRIVATE);
		int meilleurScore = prefs.getInt("meilleurScore", 0);
		// Only a strictly higher score replaces the stored best, which defaults to 0, so a best of
		// 120 with a score of 120 stays unchanged.
		if(score_final > meilleurScore){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("meilleurScore", score_final);
			editor.commit();
		}
		
		//Music
		if(Jeu.getActivity().prefs.getBoolean("etatMusique", true))
			Jeu.getActivity().playSound(R.raw.music_jeu);
		
		gameover = (Button) findViewById(R.id.menu);
		gameover.setOnClickListener(returnListener);
		
		initPolice();
	}
	
	//------LISTENER

	private View.OnClickListener returnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Jeu.getActivity().overOuvert=false;
			//Music
			if(Jeu.getActivity().prefs.getBoolean("etatMusique", true)){
				Jeu.getActivity().musicJeu.stop();
				Jeu.getActivity().musicJeu.release();
				Jeu.getActivity().length =0;
				Jeu.getActivity().musicJeu = null;
			}
			// Drops the radar, clears the Plateau run flag, sets killAll and clears the Plateau
			// singleton, so nothing from this run stays referenced.
			Jeu.getActivity().radar=null;
			Plateau.getPlateau().running=false;
			Plateau.getPlateau().killAll=true;
			Plateau.instance=null;
			
			Intent intent = new Intent(GameOver.this, MainMenu.class);
			startActivity(intent);
			// Both the Jeu activity and this screen finish after MainMenu starts, so going back
			// does not return to the ended game.
			Jeu.getActivity().finish();
			GameOver.this.finish();				
		}
	};

}
