/*
 * Credits screen whose content block first plays a scrolling animation and then, when that ends,
 * an appearance animation. Its close button finishes the screen and its info button opens Infos on
 * top. The shared menu music is paused with its position saved on pause and restarted through
 * MainMenu on resume when the "etatMusique" preference is on (on if unset). Fonts and click
 * listeners are applied in onResume, after onCreate has set the layout.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Credits extends Activity {
	ImageButton fermer = null;
	ImageButton infos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//Landscape
		setContentView(R.layout.ensemble_credits);
		scrolldowncredits();
	}
	/**
	 * Chains the two animations: when the first ends, the listener starts the second on the same
	 * layout; only the end callback does anything. The listener is attached right after starting,
	 * before the first animation can finish.
	 */
	private void scrolldowncredits(){
		final RelativeLayout contenu=(RelativeLayout)findViewById(R.id.contenu_credits);
		Animation defilementAnimation = AnimationUtils.loadAnimation(this, R.anim.defilement);
		final Animation apparitionAnimation = AnimationUtils.loadAnimation(this, R.anim.apparition);
		contenu.startAnimation(defilementAnimation);
		defilementAnimation.setAnimationListener(new AnimationListener() {  
			@Override  
			public void onAnimationStart(Animation animation) {  

			}  

			@Override  
			public void onAnimationRepeat(Animation animation) { 	  		   	  
			}  

			@Override  
			public void onAnimationEnd(Animation animation) {
				contenu.startAnimation(apparitionAnimation);
			}  
		});
	}

	private void initPolice(){
		Typeface font = Typeface.createFromAsset(getAssets(), "04B_03__.TTF");  

		// Only indices 0 to 19 are filled; the loop bound below must match that count, since a
		// null slot would throw in setTypeface and an index left out of the loop would keep the
		// default font.
		TextView[] credits = new TextView[100];
		credits[0] = (TextView) findViewById(R.id.credits_titre);
		credits[1] = (TextView) findViewById(R.id.dev);
		credits[2] = (TextView) findViewById(R.id.nom1);
		credits[3] = (TextView) findViewById(R.id.nom2);
		credits[4] = (TextView) findViewById(R.id.nom3);
		credits[5] = (TextView) findViewById(R.id.nom4);
		credits[6] = (TextView) findViewById(R.id.nom5);
		credits[7] = (TextView) findViewById(R.id.nom6);
		credits[8] = (TextView) findViewById(R.id.nom7);
		credits[9] = (TextView) findViewById(R.id.nom8);
		credits[10] = (TextView) findViewById(R.id.nom9);
		credits[11] = (TextView) findViewById(R.id.graph);
		credits[12] = (TextView) findViewById(R.id.nom2bis);
		credits[13] = (TextView) findViewById(R.id.nom6bis);
		credits[14] = (TextView) findViewById(R.id.remerci);
		credits[15] = (TextView) findViewById(R.id.copyrights);
		credits[16] = (TextView) findViewById(R.id.musique);
		credits[17] = (TextView) findViewById(R.id.music1);
		credits[18] = (TextView) findViewById(R.id.music2);
		credits[19] = (TextView) findViewById(R.id.music3);


		for(int i=0; i<20;i++)
			credits[i].setTypeface(font);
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
		// Unlike ChoixDifficulte, this checks the stored preference rather than MainMenu's music
		// checkbox.
		if(MainMenu.getActivity().prefs.getBoolean("etatMusique", true)){
			MainMenu.getActivity().playSound(R.raw.music_menu);
		}
		initPolice();
		fermer = (ImageButton) findViewById(R.id.fermer_credits);
		fermer.setOnClickListener(fermerListener);

		infos = (ImageButton) findViewById(R.id.infos_button);
		infos.setOnClickListener(infosListener);
	}
	private OnClickListener fermerListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	/**
	 * Infos is started without finishing this screen, so closing Infos returns to the credits.
	 */
	private OnClickListener infosListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(Credits.this, Infos.class);
			startActivity(intent);
		}
	};
}
