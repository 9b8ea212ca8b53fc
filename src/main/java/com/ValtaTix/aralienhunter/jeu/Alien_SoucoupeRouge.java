/*
 * Defines a saucer alien built from the alien_soucoupe_rouge drawable, with type "soucoupe", 20
 * points and 3 lives.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.BitmapFactory;

import com.ValtaTix.aralienhunter.mainmenu.R;

public class Alien_SoucoupeRouge extends Alien {
	
	/**
	 * Constructeur d'Alien_SoucoupeRouge
	 */
	public Alien_SoucoupeRouge() {
		super(BitmapFactory.decodeResource(Jeu.getActivity().getResources(),R.drawable.alien_soucoupe_rouge), "soucoupe", 20, 3);
	}
}
