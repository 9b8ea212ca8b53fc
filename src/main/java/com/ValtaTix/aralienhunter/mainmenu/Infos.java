/*
 * Information screen opened from Credits: it sets the game's font on its eleven text views, closes
 * with its button, and pauses and resumes the shared menu music through MainMenu like the other
 * menu screens. The font and the listener are set in onResume, after onCreate has loaded the
 * layout.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class Infos extends Activity {
	ImageButton fermer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//Landscape
		setContentView(R.layout.ensemble_infos);
	}

	private void initPolice(){
		Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");  

		// Of the 100 slots only indices 0 to 10 are used; the loop bound 11 must follow that count
		// when a text is added or removed.
		TextView[] infos = new TextView[100];
		infos[0] = (TextView) findViewById(R.id.infos_titre);
		infos[1] = (TextView) findViewById(R.id.nom_app);
		infos[2] = (TextView) findViewById(R.id.musiques);
		infos[3] = (TextView) findViewById(R.id.music1);
		infos[4] = (TextView) findViewById(R.id.music2);
		infos[5] = (TextView) findViewById(R.id.music3);
		infos[6] = (TextView) findViewById(R.id.image);
		infos[7] = (TextView) findViewById(R.id.nom_image);
		infos[8] = (TextView) findViewById(R.id.qui_sommes_nous);
		infos[9] = (TextView) findViewById(R.id.description);
		infos[10] = (TextView) findViewById(R.id.droits);

		for(int i=0; i<11; i++) infos[i].setTypeface(font);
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
		// The preference defaults to on, so music plays when "etatMusique" was never saved.
		if(MainMenu.getActivity().prefs.getBoolean("etatMusique", true)){
			MainMenu.getActivity().playSound(R.raw.music_menu);
		}
		initPolice();
		fermer = (ImageButton) findViewById(R.id.fermer_infos);
		fermer.setOnClickListener(fermerListener);
	}
	private OnClickListener fermerListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// Returns to the screen that opened it, such as Credits.
			finish();
		}
	};
}
