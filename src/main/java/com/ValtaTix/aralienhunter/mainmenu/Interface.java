/*
 * Help page fragment describing the in-game interface elements, with six texts set in the game's
 * font and a close button that finishes the hosting activity. When shown to the user it requests
 * landscape orientation, and its onResume and onPause restart and pause the shared menu music,
 * saving the playback position in MainMenu.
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

public class Interface extends Fragment implements View.OnClickListener {

	ImageButton fermer = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View rootView = inflater.inflate(R.layout.moninterface, container, false);
		
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "04B_03__.TTF");
		
		TextView[] textesAide = new TextView[10];
		textesAide[0] = (TextView) rootView.findViewById(R.id.titre_interface);
		textesAide[1] = (TextView) rootView.findViewById(R.id.coeurtexte);
		textesAide[2] = (TextView) rootView.findViewById(R.id.radartexte);
		textesAide[3] = (TextView) rootView.findViewById(R.id.guntexte);
		textesAide[4] = (TextView) rootView.findViewById(R.id.pausetexte);
		textesAide[5] = (TextView) rootView.findViewById(R.id.jaugetexte);
		
		// Six of the ten slots are filled, indices 0 to 5; this bound must match them or a null
		// entry would throw.
		for(int i=0; i<6; i++) textesAide[i].setTypeface(font);
		
		fermer = (ImageButton) rootView.findViewById(R.id.fermer_interface);
		fermer.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) { 
	     super.setUserVisibleHint(isVisibleToUser);
	     if (isVisibleToUser) {
	          Activity activity = getActivity();
	          // getActivity() is null when the hint arrives before the fragment is attached, so
	          // the orientation request is skipped then.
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
		// Finishes the hosting activity, not only this page, so every help page closes together.
		getActivity().finish();
	}
}
