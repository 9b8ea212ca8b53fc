/*
 * Shows a fullscreen landscape pause screen over the running game and keeps the music and
 * vibration toggles in step with the game activity's shared preferences. onCreate and onResume
 * bind the toggles to the saved flags. The music toggle starts or pauses the game's player and
 * records its position. onPause pauses the music and finishes the activity, so leaving the screen
 * closes it. Quitting saves a higher best score, ends the board's threads through killAll, drops
 * the board singleton and returns to the main menu.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ValtaTix.aralienhunter.mainmenu.MainMenu;
import com.ValtaTix.aralienhunter.mainmenu.R;

public class Pause extends Activity {

	ImageButton Reprendre = null, Quitter = null;
	/**
	 * Static, so the listeners reach the toggles through the class; each onCreate or onResume
	 * rebinds them to this instance's views.
	 */
	static ToggleButton music_pause_button, vibrator_button;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if they are
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.pause);

		music_pause_button = (ToggleButton) findViewById(R.id.sound);
		vibrator_button = (ToggleButton) findViewById(R.id.vibror_button);

		// Both flags default to true, so on a first run music and vibration show as on.
		music_pause_button.setChecked((Jeu.getActivity().prefs.getBoolean(
				"etatMusique", true)));
		vibrator_button.setChecked(Jeu.getActivity().prefs.getBoolean(
				"etatVibreur", true));

		music_pause_button.setOnCheckedChangeListener(musicPauseListener);
		vibrator_button.setOnCheckedChangeListener(vibrorListener);
	}

	private void initPolice() {

		Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");
		TextView titre = (TextView) findViewById(R.id.menu_pause);
		titre.setTypeface(font);

	}

	@Override
	// When activity touch the pause or power button
	public void onPause() {
		super.onPause();

		// The player is null until some music has played; its position is kept in the game's
		// length field.
		if (Jeu.getActivity().musicJeu != null) {
			Jeu.getActivity().musicJeu.pause();
			Jeu.getActivity().length = Jeu.getActivity().musicJeu
					.getCurrentPosition();
		}
		finish();
	}

	@Override
	// When activity finished the pause
	public void onResume() {
		super.onResume();

		// This restarts the game music on every resume while the music flag is set, including the
		// first display.
		if (Jeu.getActivity().prefs.getBoolean("etatMusique", true)) {
			Jeu.getActivity().playSound(R.raw.music_jeu);
		}
		Reprendre = (ImageButton) findViewById(R.id.play);
		Quitter = (ImageButton) findViewById(R.id.home);

		music_pause_button = (ToggleButton) findViewById(R.id.sound);
		music_pause_button.setChecked((Jeu.getActivity().prefs.getBoolean(
				"etatMusique", true)));
		// The saved state is applied before the listener is attached, so restoring it does not run
		// the listener.
		music_pause_button.setOnCheckedChangeListener(musicPauseListener);

		Reprendre.setOnClickListener(resumeListener);
		Quitter.setOnClickListener(quitListener);

		initPolice();
	}

	private View.OnClickListener quitListener = new View.OnClickListener() {

		public void onClick(View v) {
			SharedPreferences prefs = getSharedPreferences("myPrefsKey",
					Context.MODE_PRIVATE);

			// The stored best score is replaced only when it is strictly lower; a tie leaves it
			// unchanged.
			if (Plateau.getPlateau().score > prefs.getInt("meilleurScore", 0)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("meilleurScore", Plateau.getPlateau().score);
				editor.commit();
			}
			// killAll ends the board's loop threads, and clearing the instance makes the next
			// getPlateau call build a new board starting at wave one.
			Plateau.getPlateau().killAll = true;
			Jeu.getActivity().length = 0;
			Plateau.instance = null;
			Intent intent = new Intent(Pause.this, MainMenu.class);
			startActivity(intent);
			Jeu.getActivity().finish();
			Pause.this.finish();

		}
	};

	private CompoundButton.OnCheckedChangeListener vibrorListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// The button is read directly, and the flag is committed synchronously on every
			// change.
			if (Pause.vibrator_button.isChecked()) {

				Pause.vibrator_button.setChecked(true);
				Jeu.getActivity().editor.putBoolean("etatVibreur", true);
				Jeu.getActivity().editor.commit();
			} else {
				Pause.vibrator_button.setChecked(false);
				Jeu.getActivity().editor.putBoolean("etatVibreur", false);
				Jeu.getActivity().editor.commit();
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener musicPauseListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (Pause.music_pause_button.isChecked()) {
				Jeu.getActivity().playSound(R.raw.music_jeu);
				Jeu.getActivity().editor.putBoolean("etatMusique", true);
				Jeu.getActivity().editor.commit();
			} else {
				if (Jeu.getActivity().musicJeu != null) {
					Jeu.getActivity().musicJeu.pause();
					Jeu.getActivity().length = Jeu.getActivity().musicJeu
							.getCurrentPosition();
				}
				Jeu.getActivity().editor.putBoolean("etatMusique", false);
				Jeu.getActivity().editor.commit();

			}

		}
	};

	private View.OnClickListener resumeListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Finishing still runs onPause, which pauses the game music and stores its position.
			Pause.this.finish();

		}
	};

}
