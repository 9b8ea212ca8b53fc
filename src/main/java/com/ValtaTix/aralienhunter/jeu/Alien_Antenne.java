/*
 * Defines a boss built from the alien_antenne drawable, keeping the boss type, 100 points and 7
 * lives.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.BitmapFactory;

import com.ValtaTix.aralienhunter.mainmenu.R;

public class Alien_Antenne extends Boss {
	
	/**
	 * Constructeur de Alien_Antenne
	 */
	public Alien_Antenne() {
		super(BitmapFactory.decodeResource(Jeu.getActivity().getResources(),R.drawable.alien_antenne));
	}
}
