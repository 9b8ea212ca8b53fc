/*
 * Confirmation screen for leaving the app: "oui" stops and releases the shared menu music when it
 * is enabled, then finishes both MainMenu and this screen, while "non" only closes this screen.
 * Music follows the same pause-and-resume scheme as the other menu screens, but through its own
 * playSound, which rebuilds the player when MainMenu's static one is null.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmationQuitter extends Activity {	
	Button oui = null;
	Button non = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//Landscape
		setContentView(R.layout.custom_dialog);
	}
	
	/**
	 * Only sets the font; the buttons are looked up again here into locals, and their listeners
	 * are attached in onResume after the layout is re-inflated.
	 */
	private void initPolice(){
		Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");  

		TextView titre = (TextView) findViewById(R.id.titre_dialog);
		Button oui=(Button)findViewById(R.id.oui);
		Button non=(Button)findViewById(R.id.non);

		titre.setTypeface(font);
		oui.setTypeface(font);
		non.setTypeface(font);
	}

	private OnClickListener ouiListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{//Si case cochée
			if(MainMenu.getActivity().prefs.getBoolean("etatMusique", true)){
				MainMenu.musicMenu.stop();
				MainMenu.musicMenu.release();
				MainMenu.length=0;
				MainMenu.musicMenu=null;
			}
			MainMenu.getActivity().finish();
			finish();
		}
	};
	private OnClickListener nonListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};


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
		setContentView(R.layout.custom_dialog);
		if(MainMenu.music_button.isChecked()){
			playSound(R.raw.music_menu);
		}
		/*ACTIONS BOUTONS*/
		oui = (Button) findViewById(R.id.oui);
		non = (Button) findViewById(R.id.non);
		
		oui.setOnClickListener(ouiListener);
		non.setOnClickListener(nonListener);
		
		initPolice();
	}
	/**
	 * Creates the player only if none exists, then seeks to the position saved by the last onPause
	 * (0 after a stop), so playback resumes where it paused and keeps looping.
	 */
	private void playSound(int resId){
		if(MainMenu.musicMenu==null)
			MainMenu.musicMenu=MediaPlayer.create(this, resId);
		MainMenu.musicMenu.seekTo(MainMenu.length);
		MainMenu.musicMenu.start();
		MainMenu.musicMenu.setLooping(true);
	}
}
