/*
 * Gives every boss the type "boss", 100 points and 7 lives, and adds a teleport that picks a new
 * random direction while keeping the boss at its current distance from the center.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.graphics.Bitmap;

public class Boss extends Alien {
	
	public Boss(Bitmap image) {
				
		super(image, "boss", 100, 7);
	}
	
	/**
	 * Téléporte le Boss dans une autre zone du radar, à la même distance du centre
	 */
	public void teleporter_Meme_Distance() {
		distance_Alien = (float) Math.sqrt(Math.pow(x_Actuel, 2) + Math.pow(y_Actuel, 2));
		
		x_Origine = (2 * (float) Math.random() - 1) * DISTANCE_APPARITION;
		y_Origine = (float) Math.sqrt(Math.pow(DISTANCE_APPARITION, 2) - Math.pow(x_Origine, 2));		
		
		if(Jeu.getActivity().facile)
			Z_Actuel = 1.5f;
		else
			Z_Actuel = (float) -Math.random() - 1;
		
		if (Math.random() <= 0.5)
			y_Origine = -y_Origine;
		
		// Scaling the new edge point keeps the current radius: with DISTANCE_APPARITION 100 and
		// distance 50, x_Origine 80 gives x_Actuel 40, and later steps still move inward along the
		// new direction.
		x_Actuel = x_Origine * (distance_Alien / DISTANCE_APPARITION);
		y_Actuel = y_Origine * (distance_Alien / DISTANCE_APPARITION);
		
		if(x_Origine > (x_Actuel - image_Affichee.getWidth() / 4) || x_Origine < (x_Actuel + image_Affichee.getWidth() / 4))
			position_X_sur_Ecran = 0;
	}
	
}
