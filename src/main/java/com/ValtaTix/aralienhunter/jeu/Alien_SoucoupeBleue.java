/*
 * Defines a saucer alien built from the alien_soucoupe_bleue drawable, with type "soucoupe", 15
 * points and 2 lives.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.BitmapFactory;

import com.ValtaTix.aralienhunter.mainmenu.R;

public class Alien_SoucoupeBleue extends Alien {
	
	/**
	 * Constructeur d'Alien_SoucoupeBleue
	 */
	public Alien_SoucoupeBleue() {
		super(BitmapFactory.decodeResource(Jeu.getActivity().getResources(),R.drawable.alien_soucoupe_bleue), "soucoupe", 15, 2);
	}
}
