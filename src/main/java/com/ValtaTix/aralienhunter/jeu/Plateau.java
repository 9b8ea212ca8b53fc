package com.ValtaTix.aralienhunter.jeu;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import com.ValtaTix.aralienhunter.mainmenu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Plateau fait le lien avec jeu, dictant à ce dernier comment il doit agir en
 * fonction des évenements
 */
public class Plateau extends Thread {

	/**
	 * Divides the 200 ms sleep at the end of avancerAlien, so 3.0 gives about 66 ms per pass.
	 */
	float vitesseEnnemis = 1.0F;
	int iteration;

	AnimationDrawable decomp;
	AnimationDrawable vieAnimation;
	AnimationDrawable coeurAnimation;

	// la liste d'aliens actuellement sur le plateau
	Set<Alien> listeAlien = Collections
			.synchronizedSet(new HashSet<Alien>());
	// le numero de la vague actuelle
	static int numVague;
	// le nombre d'aliens qui a été généré dans le plateau
	static int nbAlien;
	static int vie_Joueur;
	int score = 0;

	// ces booleens sont importants pour les différends Threads à suivre
	volatile Boolean running = false;
	/**
	 * start() may be called only once on a Thread, and restart() checks this flag before calling
	 * it.
	 */
	Boolean started = false;
	Boolean enCreation = false;
	volatile Boolean killAll = false;
	Boolean canDraw = false;

	// Plateau n'est pas une activite Android, il fonctionne en Thread.
	static Plateau instance = null;

	/**
	 * Only reachable through getPlateau(), which keeps a single board.
	 */
	private Plateau() {
		numVague = 1;
		nbAlien = 0;
	}

	public static synchronized Plateau getPlateau() {

		if (instance == null) {
			instance = new Plateau();
		}

		return instance;
	}

	/**
	 * Sets running to false, so no wave starts until running is set true again.
	 */
	public void restart() {
		running = false;
		killAll = false;
		canDraw = false;
		numVague = 1;
		nbAlien = 0;
		score = 0;
		Jeu.jauge = 0;

		synchronized (this) {
			// on reveille un thread qui attend sur le plateau
			notify();
		}
		if (!started) {
			start();
		}
	}

	public void run() {

		vie_Joueur = 3;

		started = true;
		listeAlien.clear();
		// On lance les differents threads qui seront lies au jeu
		avancealien();
		lancerVidage();
		redessiner();

		// The countdown before wave 1 is 1 s plus 30 × 100 ms. Later waves wait 10 × 100 ms. While
		// paused, these iterations pass without sleeping.
		while (!killAll) {
			// Si aucun aliens n'est sur le plateau
			if (nbAlien == 0) {
				if (running && vie_Joueur != 0) {
					if (numVague == 1) {
						iteration = 30;
						pause(1000);
						decomp = (AnimationDrawable) Jeu.getActivity().decompte.getBackground();
						// Stopping first makes start() replay the countdown from its first frame.
						decomp.stop();
						decomp.start();

					} else {
						iteration = 10;
					}
					// Phase de decompte entre les vagues
					for (int i = 0; i < iteration; i++) {
						if (running) {

							pause(100);
						}
					}
					if (running) {
						pause(100);
					}
				}
				if (running) {
					// C'est le temps de lancer une nouvelle vague
					nouvelleVague(numVague);
					numVague++;
				} else {
					pause(500);
				}
			} else {
				pause(500);
			}

		}
		// Sur la fin de partie on nettoie la liste des aliens
		detruireAlien();

	}

	/**
	 * Cooling thread. In overheat it waits 3 s once before setting finSurchauffe. Otherwise it
	 * sleeps 100+200+300+400 ms, cut short if overheat begins. The gauge drains only once
	 * finSurchauffe is set.
	 */
	public void lancerVidage() {
		// Mecanisme de refroidissement
		new Thread(new Runnable() {
			boolean vidageDispo = true;

			public void run() {
				try {
					while (!killAll) {

						if (Jeu.jauge != 0 && vidageDispo == true && running) {
							if (Jeu.surchauffe) {
								if (!Jeu.finSurchauffe) {
									Thread.sleep(3000);
									Jeu.finSurchauffe = true;
								} else {
									Thread.sleep(200);
								}
							} else {
								for (int i = 100; i < 500; i += 100) {
									if (!Jeu.surchauffe) {
										Thread.sleep(i);
									} else {
										break;
									}
								}
							}
							if (Jeu.finSurchauffe) {
								Jeu.vider();
								Jeu.getActivity().ecran.redessiner();
							}
						}
					}

				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				if (Jeu.finSurchauffe) {
					Jeu.vider();
					Jeu.getActivity().ecran.redessiner();
				} else {
					pause(500);
				}
			}
		}).start();
	}

	public void redessiner() {
		new Thread(new Runnable() {
			public void run() {
				while (!killAll) {
					// Redraws every 50 ms while aliens are on the board, otherwise checks every
					// 500 ms.
					if (canDraw && running && nbAlien != 0) {
						Jeu.getActivity().radar.redessiner();
						Jeu.getActivity().ecran.redessiner();
						pause(50);
					} else {
						pause(500);
					}

				}
			}
		}).start();
	}

	public void addAlien(Boolean isBoss) {

		Alien alien = null;

		// The tests run from 15 down, so wave 30 gets Alien_Pieuvre rather than Alien_Antenne.
		if (isBoss) {
			if (numVague % 15 == 0) {
				alien = new Alien_Pieuvre();
			} else if (numVague % 10 == 0) {
				alien = new Alien_Antenne();
			} else if (numVague % 5 == 0) {
				alien = new Alien_Neunoeil();
			}
		} else {
			if (numVague > 5 && numVague < 32) {
				Random r = new Random();
				// Draws from 3n+1 to 99. For wave 10 that is 31..99, and from wave 27 on no plain
				// Soucoupe can appear. The bound 99-3n stays positive only while numVague is below
				// 33.
				int rand = r.nextInt(100 - (3 * numVague + 1)) + 1
						+ (3 * numVague);
				if (rand < 80) {
					alien = new Alien_Soucoupe();
				} else if (rand < 95) {
					alien = new Alien_SoucoupeBleue();
				} else
					alien = new Alien_SoucoupeRouge();

			} else if (numVague >= 32) {
				alien = new Alien_SoucoupeRouge();
			} else {
				alien = new Alien_Soucoupe();
			}
		}

		listeAlien.add(alien);


	}

	/**
	 * Fonction appelée pour créer nbAlien aliens, un toutes les 3 secondes
	 * de jeu, ou un seul boss
	 */
	public void creerNbAliens(int nbAlien, Boolean hasBoss) {
		// The boss appears after 30 × 100 ms. While paused, these waits are skipped.
		if (hasBoss) {
			for (int j = 0; j < 30; j++) {
				if (running) {
					pause(100);
				}
			}
			getPlateau().addAlien(true);
		} else {
			for (int i = 0; i < nbAlien && !killAll;) {
				if (running) {
					canDraw = true;
					// j advances only while running, so paused time does not count toward the 3 s
					// between aliens.
					for (int j = 0; j < 30 && !killAll;) {
						if (running) {
							pause(100);
							j++;
						} else {
							pause(500);
						}
					}
					getPlateau().addAlien(false);

					i++;

				} else {

					canDraw = false;
					pause(500);
				}
			}
			if (killAll) {
				canDraw = false;
			}
		}

	}

	// la boucle du jeu
	// on execute la fonction avancer thread qui fait bouger les aliens
	public void avancealien() {

		new Thread(new Runnable() {
			public void run() {
				while (!killAll) {
					// Tant que le jeu n'est pas mis en pause et qu'il reste
					// des Aliens, il déclenche avancerAlien sur le plateau
					if (running) {

						while (true) {
							if (running && nbAlien != 0) {
								avancerAlien();
							} else {
								break;
							}
						}

						if (nbAlien == 0) {
							// The music is chosen from numVague when no aliens remain. id records
							// the current track so playSound is not repeated on every pass.
							if (numVague % 5 == 0) {
								// Joue la musique de boss
								if (Jeu.getActivity().id != R.raw.music_boss
										&& Jeu.getActivity().prefs.getBoolean(
												"etatMusique", true)) {
									Jeu.getActivity().playSound(
											R.raw.music_boss);
									Jeu.getActivity().id = R.raw.music_boss;
								}

							} else {
								// Joue la musique normal
								if (Jeu.getActivity().id != R.raw.music_jeu
										&& Jeu.getActivity().prefs.getBoolean(
												"etatMusique", true)) {
									Jeu.getActivity().playSound(
											R.raw.music_jeu);
									Jeu.getActivity().id = R.raw.music_jeu;
								}
							}
						}

					} else {
						// Si le jeu est mis en pause, on le met en attente
						// jusqu'à ce qu'il se redémarrera
						pause(500);
					}
				}
			}
		}).start();

	}

	// Pour detruire les Aliens à la fin du jeu et de liberer sa mémoire
	public void detruireAlien() {
		if (!listeAlien.isEmpty()) {
			listeAlien.clear();
		}
	}

	// On nettoie la liste d'Aliens, et on crée une nouveau vague d'Aliens
	public void nouvelleVague(int num) {
		running = false;

		// Nous nettoyons la liste des aliens de vagues précedents
		listeAlien.clear();

		running = true;

		// A chaque vague nous mettons un certain nombres d'aliens
		if (num <= 4) {
			// Waves 1–4 get 5, 7, 9 and 11 aliens. Later waves get num/5 + 11, for example 12 at
			// wave 6 and 13 at wave 12. Multiples of 5 get one boss instead.
			nbAlien = (num - 1) * 2 + 5;

		} else {
			nbAlien = (num / 5) + 11;
		}

		// Toutes les 5 vagues on a un boss seul
		if (num % 5 == 0) {
			nbAlien = 1;
			creerNbAliens(nbAlien, true);
		} else {

			creerNbAliens(nbAlien, false);
		}
	}

	// Cette fonction va traiter les Aliens qui sont touchés

	public void tuer() {

		// A copy taken under the list lock, so a killed alien is removed from the list without
		// ending the walk: every alien on the sight is hit.
		Iterator<Alien> it = new ArrayList<Alien>(listeAlien).iterator();
		try {

			while (it.hasNext()) {
				Alien current = it.next();
				if (current.est_Touche == false) {

					// Easy mode checks only the horizontal position, within half the image width
					// of the screen centre. Otherwise the vertical position must also be within
					// half the image height.
					Boolean tir = Jeu.getActivity().facile ? (current.position_X_sur_Ecran > (Jeu.largeur_Ecran / 2)
							- (current.largeur_Image / 2) && current.position_X_sur_Ecran < (Jeu.largeur_Ecran / 2)
							+ (current.largeur_Image / 2))
							: (current.position_X_sur_Ecran > (Jeu.largeur_Ecran / 2)
									- (current.largeur_Image / 2) && current.position_X_sur_Ecran < (Jeu.largeur_Ecran / 2)
									+ (current.largeur_Image / 2) && current.position_Z_sur_Ecran > (Jeu.hauteur_Ecran / 2)
									- (current.hauteur_Image / 2) && current.position_Z_sur_Ecran < (Jeu.hauteur_Ecran / 2)
									+ (current.hauteur_Image / 2));
					if (tir) {
						current.est_Touche = true;
						current.vie_Alien -= 1.0F;

						if (current.type_Alien == "boss") {
							teleporter((Boss) current);
						}
						// Life drops by whole 1.0 steps, so an exact comparison with 0 ends the
						// alien.
						if (current.vie_Alien == 0) {
							listeAlien.remove(current);
							pause(50);
							nbAlien -= 1;
							score += current.scoreValue;
						}
					}
					current.est_Touche = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void teleporter(Boss ennemi) {
		ennemi.teleporter_Meme_Distance();
	}

	/**
	 * Interruptions are only printed, and the caller continues as if the sleep ended normally.
	 */
	private void pause(long temps) {

		try {
			Thread.sleep(temps);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the board, which is the same monitor that restart() notifies.
	 */
	public synchronized void avancerAlien() {

		if (running) {
			// A copy taken under the list lock, so aliens added meanwhile do not end the pass.
			Iterator<Alien> it = new ArrayList<Alien>(listeAlien).iterator();

			try {
				while (it.hasNext() && vie_Joueur != 0) {
					Alien current = it.next();
					// Si l'Alien n'est pas sur le secteur Rouge

					if (current.est_Dans_Zone_Rouge() == false) {
						current.mettre_Nouvelle_Coordonnee();
					}

					else if (current.est_Dans_Zone_Rouge()) {

						// An alien reaching the red zone costs a life and is sent back to its
						// start position instead of being removed. At 0 lives GameOver is launched
						// with the score, and the loop condition stops further moves.
						vie_Joueur -= 1;
						// Diminuer les vies du joueurs

						if (vie_Joueur == 0) {
							pause(500);
							Intent intent = new Intent(Jeu.getActivity(),
									GameOver.class);
							intent.putExtra("score", score);
							Jeu.getActivity().startActivity(intent);

						}

						// reinitialiser les coordonnees et tailles de l'image
						current.reinitialiser_Coordonnees();
						current.reinitialiser_Taille_Image();
					}
					if (current.type_Alien != "boss") {
						if (Jeu.getActivity().nbVague % 2 == 0
								&& vitesseEnnemis <= 3.0F) {

							// Integer division, so nbVague 24 gives 3. A boss resets the speed to
							// 1.0.
							vitesseEnnemis = (Jeu.getActivity().nbVague / 10) + 1;
						}
					} else {
						vitesseEnnemis = 1.0F;
					}
				}

			} catch (Exception e) {

			}
			pause((int) (200.0F / vitesseEnnemis));

		}
	}

}
