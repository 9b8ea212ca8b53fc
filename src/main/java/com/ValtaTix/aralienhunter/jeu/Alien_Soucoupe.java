/*
 * Defines a saucer alien built from the alien_soucoupe drawable, with type "soucoupe", 10 points
 * and 1 life.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.BitmapFactory;

import com.ValtaTix.aralienhunter.mainmenu.R;

public class Alien_Soucoupe extends Alien {
	
	/**
	 * Constructeur d'Alien_Soucoupe
	 */
	public Alien_Soucoupe() {
		super(BitmapFactory.decodeResource(Jeu.getActivity().getResources(),R.drawable.alien_soucoupe), "soucoupe", 10, 1);
	}
}
