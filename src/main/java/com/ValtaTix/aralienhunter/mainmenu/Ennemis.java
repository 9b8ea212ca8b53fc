/*
 * Help page fragment describing the enemies, with its texts set in the game's font and a close
 * button that finishes the whole hosting activity rather than just this page. When it becomes the
 * page shown to the user it requests landscape orientation, and it pauses and resumes the shared
 * menu music the same way the menu activities do.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class Ennemis extends Fragment implements View.OnClickListener {

	ImageButton fermer = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View rootView = inflater.inflate(R.layout.ennemis, container, false);
		
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "04B_03__.TTF");
		
		TextView[] textesAide = new TextView[10];
		textesAide[0] = (TextView) rootView.findViewById(R.id.titre_ennemis);
		textesAide[1] = (TextView) rootView.findViewById(R.id.alienverttexte);
		textesAide[2] = (TextView) rootView.findViewById(R.id.aliensoucoupebleuetexte);
		textesAide[3] = (TextView) rootView.findViewById(R.id.aliensoucouperougetexte);
		textesAide[4] = (TextView) rootView.findViewById(R.id.bosstexte);
		
		// The array holds 10 slots but only the first 5 are filled, so this bound must stay equal
		// to the number of views looked up above.
		for(int i=0; i<5; i++) textesAide[i].setTypeface(font);
		
		fermer = (ImageButton) rootView.findViewById(R.id.fermer_ennemis);
		fermer.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) { 
	     super.setUserVisibleHint(isVisibleToUser);
	     if (isVisibleToUser) {
	          Activity activity = getActivity();
	          // The visibility hint can arrive while the fragment has no activity, in which case
	          // the orientation is left unchanged.
	          if (activity!= null) {
	        	  activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	          }
	     }
	}
	
	@Override
	public void onResume(){
		super.onResume(); 
		if(MainMenu.getActivity().prefs.getBoolean("etatMusique", true)){
			MainMenu.getActivity().playSound(R.raw.music_menu);
		}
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
	public void onClick(View v)
	{
		getActivity().finish();
	}
}
