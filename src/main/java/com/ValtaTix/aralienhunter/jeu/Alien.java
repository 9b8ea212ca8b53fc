package com.ValtaTix.aralienhunter.jeu;

import android.graphics.Bitmap;

public abstract class Alien {
	
	/**
	 * Distance d'apparition de l'Alien par rapport au centre du plateau de jeu
	 */
	final static float DISTANCE_APPARITION = Jeu.largeur_Radar / 2 - 20;
		
	/**
	 * Etat de l'Alien (touché ou non)
	 */
	boolean est_Touche;
	/**
	 * Score attribuée si le joueur tue l'Alien
	 */
	int scoreValue;
	/**
	 * Type de l'Alien : boss ou soucoupe
	 */
	String type_Alien;
	
	/**
	 * Vie de l'Alien
	 */
	float vie_Alien;
	
	/**
	 * Boolean permettant de savoir si l'Alien a atteint le joueur (zone rouge) ou non
	 */
	Boolean touche_Joueur;
	
	/**
	 * Taille "originale" de l'image de l'Alien, puis reste la même pour le mettre à jour après son agrandissement
	 */
	Bitmap image_Alien;
	
	/**
	 * Largeur de l'image (qui évolue) de l'Alien
	 */
	int largeur_Image;
	
	/**
	 * Hauteur de l'image (qui évolue) de l'Alien
	 */
	int hauteur_Image;
	
	/**
	 * Taille évolutive de l'image de l'Alien
	 */
	Bitmap image_Affichee;
	
	/**
	 * Distance par rapport au centre de l'écran, l'Alien apparait à une distance initiale de DISTANCE_APPARITION
	 */
	float distance_Alien;
	
	/**
	 * Positions d'origine de l'Alien
	 */
	float x_Origine, y_Origine;
	
	/**
	 * Coordonnées actuelles : x_Actuel et y_Actuel sont amenées à évoluer, Z_Actuel est fixée à l'apparition de l'Alien.
	 */
	float Z_Actuel, x_Actuel, y_Actuel;
		
	float angle, position_X_sur_Ecran, position_Z_sur_Ecran;
	
	public Alien() {
	}
	
	/**
	 * Constructeur de l'Alien, sont initialisés ses coordonnées mais aussi quelques valeurs liées à l'apparition d'un Alien
	 * @param image image de l'Alien
	 * @param type type de l'Alien
	 * @param score score de l'Alien
	 * @param vie vie de l'Alien
	 */
	public Alien(Bitmap image, String type, int score, int vie) {
						
		this.vie_Alien = vie;
		this.scoreValue = score;
		type_Alien = type;
		touche_Joueur = false;
		est_Touche = false;
					
		image_Alien = image;
		// The displayed image starts at one sixth of the source size and grows from there.
		largeur_Image = image_Alien.getWidth() / 6;
		hauteur_Image = image_Alien.getHeight() / 6;
		image_Affichee = Bitmap.createScaledBitmap(image_Alien, largeur_Image, hauteur_Image, true);		
		
		distance_Alien = DISTANCE_APPARITION;
		
		// x_Origine is uniform in [-D, D] and y_Origine = sqrt(D² - x²), so the spawn point lies
		// on the circle of radius D around the center. Example: D = 100, x = 60 gives y = 80.
		x_Origine = (2 * (float) Math.random() - 1) * DISTANCE_APPARITION;
		y_Origine = (float) Math.sqrt(Math.pow(DISTANCE_APPARITION, 2) - Math.pow(x_Origine, 2));		
		
		// Z_Actuel is 1.5 in easy mode, otherwise in (-2, -1] because Math.random() is in [0, 1).
		if(Jeu.getActivity().facile)
			Z_Actuel = 1.5f;
		else
			Z_Actuel = (float) -Math.random() - 1;

		// Picks the lower or upper half of the circle, since the square root is never negative.
		if (Math.random() <= 0.5)
			y_Origine = -y_Origine;
				
		x_Actuel = x_Origine;
		y_Actuel = y_Origine;
	}
	
	/**
	 * Calcule l'angle sur l'axe x
	 * @return renvoie l'angle quelque soit sa position
	 */
	public float get_Angle_X() {
		// acos gives 0 to 180 degrees; negating it when x < 0 yields -180 to 180, which the return
		// maps to 0 to 6. Example: 90 degrees gives 270 * 6 / 360 = 4.5.
		float angle = (float) Math.acos(y_Origine / DISTANCE_APPARITION);	
		angle = (float) Math.toDegrees(angle);
		
		if(x_Origine < 0)
			angle = -angle;

		return ((180 + angle)* 6 / 360);
	}
	
	/**
	 * Calcule l'angle sur l'axe z
	 * @return renvoie l'angle quelque soit sa position
	 */
	public float get_Angle_Z() {
		float angle = (float) Math.acos(Z_Actuel / DISTANCE_APPARITION);
		angle = (float) Math.toDegrees(angle);
			
		if(Z_Actuel < 0)
			angle = -angle;

		return angle;
	}
	
	public void augmenter_Taille_Image() {
		// Each call adds 1/50 of the source size; integer division adds nothing if the source is
		// under 50 px.
		largeur_Image = largeur_Image + (image_Alien.getWidth() / 50);
		hauteur_Image = hauteur_Image + (image_Alien.getHeight() / 50);
		image_Affichee = Bitmap.createScaledBitmap(image_Alien, largeur_Image, hauteur_Image, true);					
	}
	
	/**
	 * Réinitialise l'Alien après sa destruction en lui attribuant de nouvelles coordonnées
	 */
	public void reinitialiser_Coordonnees() {
		touche_Joueur = false;
		distance_Alien = DISTANCE_APPARITION;
		
		x_Origine = (2 * (float) Math.random() - 1) * DISTANCE_APPARITION;
		y_Origine = (float) Math.sqrt(Math.pow(DISTANCE_APPARITION, 2) - Math.pow(x_Origine, 2));

		if (Math.random() <= 0.5)
			y_Origine = -y_Origine;
		
		x_Actuel = x_Origine;
		y_Actuel = y_Origine;
	}
	
	/**
	 * Réinitialise la taille l'Alien après sa destruction
	 */
	public void reinitialiser_Taille_Image() {
		largeur_Image = image_Alien.getWidth() / 6;
		hauteur_Image = image_Alien.getHeight() / 6;
	}
	
	/**
	 * Remplace les anciennes coordonnées de l'Alien par de nouvelles coordonnées en y incluant fait grossir ce dernier
	 */
	public void mettre_Nouvelle_Coordonnee() {
		// Each step moves 1/100 of the origin vector toward the center, so distance drops by D/100
		// and reaches 0 after 100 steps.
		x_Actuel = x_Actuel - (x_Origine / 100);
		y_Actuel = y_Actuel - (y_Origine / 100);
		distance_Alien = (float) Math.sqrt(Math.pow(x_Actuel, 2) + Math.pow(y_Actuel, 2));
		augmenter_Taille_Image();
	}
	
	/**
	 * Vérifie si l'Alien est dans la zone rouge ou non et si oui, change la valeur du Boolean touche_Joueur
	 * @return Boolean, vrai si l'Alien est dans la zone rouge et faux sinon
	 */
	public Boolean est_Dans_Zone_Rouge() {
		Boolean etat = false;
		
		// The threshold is D/3.5, about 0.286 D, which is reached after 72 steps. touche_Joueur
		// stays true until reinitialiser_Coordonnees.
		if (Math.abs(distance_Alien) < Math.abs(DISTANCE_APPARITION / 3.5)) {
			touche_Joueur = true;
			etat = true;
		}
		
		return etat;
	}
}
