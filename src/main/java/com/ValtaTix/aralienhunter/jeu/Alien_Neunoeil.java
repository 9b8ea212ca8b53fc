/*
 * Defines a boss built from the alien_neunoeil drawable, keeping the boss type, 100 points and 7
 * lives.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.BitmapFactory;

import com.ValtaTix.aralienhunter.mainmenu.R;

public class Alien_Neunoeil extends Boss {
	
	/**
	 * Constructeur de Alien_Neunoeil
	 */
	public Alien_Neunoeil() {
		super(BitmapFactory.decodeResource(Jeu.getActivity().getResources(),R.drawable.alien_neunoeil));
	}
}
