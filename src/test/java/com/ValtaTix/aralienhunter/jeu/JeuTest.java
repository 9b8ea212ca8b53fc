/*
 * Robolectric tests that play whole games from the main menu: lancer clicks through MainMenu and
 * ChoixDifficulte, builds Jeu from the intent it started, and fires surfaceCreated on the camera
 * preview. Game state lives in static fields (Plateau.instance, Jeu.azimut, Jeu.jauge,
 * Plateau.vie_Joueur), so it is reset before and after each test. The game moves on in real time,
 * so tests poll with attendre, which also runs the main looper. tourner turns fake accelerometer
 * and magnetometer readings into a heading and a roll, and tirerSur uses it to aim and then fire.
 */
package com.ValtaTix.aralienhunter.jeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.ValtaTix.aralienhunter.mainmenu.MainMenuTest.prefs;
import static com.ValtaTix.aralienhunter.mainmenu.MainMenuTest.texte;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.ValtaTix.aralienhunter.mainmenu.ChoixDifficulte;
import com.ValtaTix.aralienhunter.mainmenu.MainMenu;
import com.ValtaTix.aralienhunter.mainmenu.MainMenuTest;
import com.ValtaTix.aralienhunter.mainmenu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JeuTest {

	private SensorManager capteurs;
	private ActivityController<Jeu> controleur;
	private Jeu jeu;
	private final Canvas toile = new Canvas();

	@Before
	public void preparer() {
		// Without media info for its data source, Robolectric's fake MediaPlayer fails when it is
		// prepared; this gives every sound 60 000 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		capteurs = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Both sensors are registered so that Jeu and envoyer find them through getDefaultSensor.
		shadowOf(capteurs).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(capteurs).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// The static headings would otherwise carry the last test's orientation into the next
		// game.
		Jeu.azimut = null;
		Jeu.azimut2 = null;
	}

	@After
	public void terminer() {
		// Clearing these flags and the instance ensures that the next test does not pick up a game
		// left running by this one.
		if (Plateau.instance != null) {
			Plateau.instance.running = false;
			Plateau.instance.killAll = true;
		}
		Plateau.instance = null;
	}

	/** MainMenu, Play, a difficulty, Valider: Jeu starts, then the host creates its camera surface. */
	private void lancer(boolean difficile, boolean vibreur) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// The vibrator toggle starts checked, so a single click turns it off.
		if (!vibreur)
			menu.findViewById(R.id.vibror_button).performClick();
		menu.findViewById(R.id.jouer).performClick();
		ChoixDifficulte choix = MainMenuTest.suivre(menu, ChoixDifficulte.class);
		// Without a click the default choice is kept; radiobut2 is the choice that the height test
		// relies on.
		if (difficile)
			choix.findViewById(R.id.radiobut2).performClick();
		choix.findViewById(R.id.valid).performClick();
		// Jeu is built from the intent that ChoixDifficulte started, so the difficulty extra
		// reaches it.
		controleur = Robolectric.buildActivity(Jeu.class, shadowOf(choix).getNextStartedActivity()).setup();
		jeu = controleur.get();
		FrameLayout camera = jeu.findViewById(R.id.camera_preview);
		// Robolectric creates no real surface, so each callback of the fake holder is called by
		// hand; CameraPreview's callback then starts the camera preview that the first test
		// checks.
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((CameraPreview) camera.getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback rappel : surface.getCallbacks())
			rappel.surfaceCreated(surface);
	}

	private static void attendre(String quoi, BooleanSupplier condition, long millis) throws InterruptedException {
		// The loop fails with the given reason once the deadline passes. Each pass runs the main
		// looper so that posted UI updates are applied, then sleeps 20 ms to let the game move on.
		long fin = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("waited for " + quoi, System.currentTimeMillis() < fin);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle flushes work that was posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Alien alienEnJeu(String type) throws InterruptedException {
		// A one-slot array gives the lambda a variable it can write to. When several aliens match,
		// the last one found is kept.
		Alien[] trouve = new Alien[1];
		attendre("an alien of type " + type, () -> {
			// The list is read under its own lock because the game keeps adding and removing
			// aliens while the test looks.
			synchronized (Plateau.getPlateau().listeAlien) {
				for (Alien alien : Plateau.getPlateau().listeAlien)
					if (alien.type_Alien.equals(type))
						trouve[0] = alien;
			}
			return trouve[0] != null;
		}, 15000);
		return trouve[0];
	}

	/**
	 * The accelerometer and magnetometer readings of a phone turned to this heading and rolled by
	 * this angle, both in radians, sent to the listeners as the device would.
	 */
	private void tourner(double cap, double roulis) {
		// For roll 0 the gravity reading is (0, 0, 9.81) and the field reading is (−40·sin cap,
		// 40·cos cap, 0), so the heading is carried by the field and the roll by the tilt of
		// gravity.
		float[] gravite = {(float) (-9.81 * Math.sin(roulis)), 0, (float) (9.81 * Math.cos(roulis))};
		float[] champ = {(float) (-40 * Math.sin(cap) * Math.cos(roulis)), (float) (40 * Math.cos(cap)),
				(float) (-40 * Math.sin(cap) * Math.sin(roulis))};
		envoyer(Sensor.TYPE_ACCELEROMETER, gravite);
		envoyer(Sensor.TYPE_MAGNETIC_FIELD, champ);
	}

	private void envoyer(int type, float[] valeurs) {
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(capteurs.getDefaultSensor(type)).setValues(valeurs).build());
	}

	/** Turns the phone onto the alien, lets the host draw the radar and the screen, and fires. */
	private void tirerSur(Alien alien, double roulis) {
		// A heading of π minus the alien's angle points the sight at it, the same mapping that the
		// seam check uses with 6.0.
		tourner(Math.PI - alien.get_Angle_X(), roulis);
		// Drawing makes the radar take in the new heading and makes the screen place the aliens; a
		// shot fired before these draws would be aimed with the old orientation.
		jeu.radar.draw(toile);
		jeu.ecran.draw(toile);
		jeu.tir.performClick();
	}

	private long vibration() {
		// The fake vibrator reports the length of the last vibration, or 0 if there was none.
		return shadowOf((Vibrator) jeu.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void jeuDemarreAvecSonHudSaCameraEtUneVague() throws Exception {
		lancer(false, true);
		assertEquals("Score : 0", texte(jeu, R.id.score));
		assertEquals("1", texte(jeu, R.id.vague));
		assertEquals("Aliens: 5", texte(jeu, R.id.nbAliens));
		assertEquals(3, jeu.coeurs.length);
		Camera camera = ReflectionHelpers.getField(jeu, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(jeu.musicJeu.isPlaying());

		tourner(1.0, 0);
		jeu.radar.draw(toile);
		// Worked example: a heading of 1.0 rad gives −1.0 × 360 / 6.28318 ≈ −57.30 degrees on the
		// radar.
		assertEquals(-1.0 * 360 / 6.28318, jeu.radar.rotation_X, 0.01);

		attendre("the countdown", () -> ((AnimationDrawable) jeu.decompte.getBackground()).isRunning(), 3000);
		Alien alien = alienEnJeu("soucoupe");
		float distance = alien.distance_Alien;
		int largeur = alien.largeur_Image;
		// This passes only once the game loop has brought the saucer nearer and drawn it wider.
		attendre("the alien to close in and grow", () -> alien.distance_Alien < distance && alien.largeur_Image > largeur, 3000);
		assertEquals(1.5f, alien.Z_Actuel, 0f);

		// Across the ±π seam: an alien at 0.1 rad, the sight at 6.0 rad, drawn 0.38 rad left of it.
		alien.x_Origine = (float) (-Alien.DISTANCE_APPARITION * Math.sin(Math.toRadians(174)));
		alien.y_Origine = (float) (Alien.DISTANCE_APPARITION * Math.cos(Math.toRadians(174)));
		tourner(Math.PI - 6.0, 0);
		jeu.ecran.draw(toile);
		// The formula maps a 1.5 rad window centred on the sight across the screen width. With the
		// alien near 0.1 rad: 6.0 − 0.1 − 2π ≈ −0.383, plus 0.75 gives 0.367, and divided by 1.5
		// about 0.245 of largeur_Ecran, with 2 px of tolerance.
		assertEquals(Jeu.largeur_Ecran * (6.0 - alien.get_Angle_X() - 2 * Math.PI + 0.75) / 1.5, alien.position_X_sur_Ecran, 2);
	}

	@Test
	public void tirerTueLAlienViseEtLaVagueAvance() throws Exception {
		lancer(false, true);
		Alien alien = alienEnJeu("soucoupe");
		tirerSur(alien, 0);
		// A single hit removes a saucer, adds 10 points, lowers the count by one and vibrates for
		// 50 ms.
		assertFalse(Plateau.getPlateau().listeAlien.contains(alien));
		assertEquals("Score: 10", texte(jeu, R.id.score));
		assertEquals("Aliens: 4", texte(jeu, R.id.nbAliens));
		assertEquals(50, vibration());
		assertTrue(((AnimationDrawable) jeu.tir.getBackground()).isRunning());

		// Each poll shoots whichever alien is still alive, until the wave counter shows 2. Five
		// saucers at 10 points give 50, and the second wave announces 7 aliens.
		attendre("the first wave to be cleared", () -> {
			if (!Plateau.getPlateau().listeAlien.isEmpty())
				tirerSur(Plateau.getPlateau().listeAlien.iterator().next(), 0);
			return texte(jeu, R.id.vague).equals("2");
		}, 25000);
		assertEquals("Score: 50", texte(jeu, R.id.score));
		assertEquals("Aliens: 7", texte(jeu, R.id.nbAliens));
	}

	@Test
	public void enDifficileLAlienDoitEtreAussiALaBonneHauteur() throws Exception {
		lancer(true, true);
		Alien alien = alienEnJeu("soucoupe");
		// On this setting the saucer sits at a height between −2 and −1.
		assertTrue(alien.Z_Actuel <= -1 && alien.Z_Actuel > -2);
		// With roll 0 the heading alone is right, and the shot scores nothing. Rolling by Z_Actuel
		// radians matches the height, and the same alien then gives 10 points.
		tirerSur(alien, 0);
		assertEquals(0, Plateau.getPlateau().score);
		tirerSur(alien, alien.Z_Actuel);
		assertEquals(10, Plateau.getPlateau().score);
	}

	@Test
	public void sansVibreurLeTirNeVibrePas() throws Exception {
		lancer(false, false);
		jeu.tir.performClick();
		// Even without vibration, one shot adds a twelfth of the full gauge, which is
		// hauteur_Ecran × 2 / 6.
		assertEquals(Jeu.jauge, (Jeu.hauteur_Ecran * 2 / 6) / 12);
		assertEquals(0, vibration());
	}

	@Test
	public void surchauffeBloqueLArmeJusquAuRefroidissement() throws Exception {
		lancer(false, false);
		int plein = Jeu.hauteur_Ecran * 2 / 6;
		// Twelve shots fill the gauge and set overheating. The thirteenth is refused and leaves
		// the gauge full.
		for (int i = 0; i < 12; i++)
			jeu.tir.performClick();
		assertEquals(plein, Jeu.jauge);
		assertTrue(Jeu.surchauffe);
		jeu.tir.performClick();
		assertEquals(plein, Jeu.jauge);

		// Only once the gauge has cooled to 0 does a shot clear overheating; that shot adds one
		// twelfth again, which then drains back to 0.
		attendre("the gauge to cool down", () -> Jeu.jauge == 0, 10000);
		jeu.tir.performClick();
		assertFalse(Jeu.surchauffe);
		assertEquals(plein / 12, Jeu.jauge);
		attendre("the gauge to drain between shots", () -> Jeu.jauge == 0, 3000);
	}

	@Test
	public void alienDansLaZoneRougeCouteUneVie() throws Exception {
		lancer(false, true);
		Alien alien = alienEnJeu("soucoupe");
		// The saucer is left alone until it reaches the red zone: one life is lost, and the alien
		// stays in play.
		attendre("a life to be lost", () -> Plateau.vie_Joueur == 2, 30000);
		assertTrue(Plateau.getPlateau().listeAlien.contains(alien));
		tourner(0, 0);
		assertEquals(View.GONE, jeu.coeurs[2].getVisibility());
		assertEquals(View.VISIBLE, jeu.coeurs[1].getVisibility());
		assertTrue(((AnimationDrawable) jeu.vieAnim.getBackground()).isRunning());

		// The lost heart has to stay hidden after the activity is paused and resumed.
		controleur.pause().resume();
		assertEquals(View.GONE, jeu.coeurs[2].getVisibility());
		assertEquals(View.VISIBLE, jeu.coeurs[1].getVisibility());
	}

	@Test
	public void bossSeTeleporteMeurtApresSeptViesEtChangeLaMusique() throws Exception {
		lancer(false, true);
		// Forcing wave 5 is what makes the boss, its music and an Alien_Neunoeil appear.
		Plateau.numVague = 5;
		attendre("the boss music", () -> jeu.id == R.raw.music_boss, 5000);
		assertTrue(jeu.musicJeu.isPlaying());
		Alien boss = alienEnJeu("boss");
		assertTrue(boss instanceof Alien_Neunoeil);

		float origine = boss.x_Origine;
		tirerSur(boss, 0);
		// The boss takes 7 hits: the first leaves 6 lives and moves its origin, and six more
		// remove it for 100 points.
		assertEquals(6f, boss.vie_Alien, 0f);
		assertNotEquals(origine, boss.x_Origine);
		for (int i = 0; i < 6; i++)
			tirerSur(boss, 0);
		assertFalse(Plateau.getPlateau().listeAlien.contains(boss));
		assertEquals(100, Plateau.getPlateau().score);
		attendre("the game music again", () -> jeu.id == R.raw.music_jeu, 5000);
	}

	@Test
	public void pauseReprendRegleEtRentreAuMenu() throws Exception {
		lancer(false, true);
		tirerSur(alienEnJeu("soucoupe"), 0);
		// The back key is consumed: it stops the game loop and starts Pause.
		assertTrue(jeu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(Plateau.getPlateau().running);
		Intent intent = shadowOf(jeu).getNextStartedActivity();
		// Jeu is paused by hand, as Android would do when Pause covers it.
		controleur.pause();
		Pause pause = Robolectric.buildActivity(Pause.class, intent).setup().get();
		pause.findViewById(R.id.sound).performClick();
		pause.findViewById(R.id.vibror_button).performClick();
		// The toggles in Pause write the same preferences as the menu, and turning music off stops
		// the game music.
		assertFalse(prefs().getBoolean("etatMusique", true));
		assertFalse(prefs().getBoolean("etatVibreur", true));
		assertFalse(jeu.musicJeu.isPlaying());
		// Play closes Pause, and resuming Jeu restarts the game loop.
		pause.findViewById(R.id.play).performClick();
		assertTrue(pause.isFinishing());
		controleur.resume();
		assertTrue(Plateau.getPlateau().running);

		jeu.findViewById(R.id.pause).performClick();
		assertFalse(Plateau.getPlateau().running);
		pause = MainMenuTest.suivre(jeu, Pause.class);
		pause.findViewById(R.id.home).performClick();
		// Going home saves the 10 points as best score, starts MainMenu, finishes Jeu and clears
		// the Plateau instance.
		assertEquals(10, prefs().getInt("meilleurScore", 0));
		assertEquals(MainMenu.class.getName(), shadowOf(pause).getNextStartedActivity().getComponent().getClassName());
		assertTrue(jeu.isFinishing());
		assertEquals(null, Plateau.instance);
	}

	@Test
	public void finDePartieEnregistreLeScoreEtRetourneAuMenu() throws Exception {
		lancer(false, true);
		tirerSur(alienEnJeu("soucoupe"), 0);
		// Nothing is shot after the first hit, so the aliens use up every life; the game is over
		// when Jeu starts its next screen.
		attendre("the game to be over", () -> shadowOf(jeu).peekNextStartedActivity() != null, 45000);
		assertEquals(0, Plateau.vie_Joueur);
		GameOver fin = MainMenuTest.suivre(jeu, GameOver.class);
		assertEquals("score: 10", texte(fin, R.id.score_final));
		assertEquals(10, prefs().getInt("meilleurScore", 0));

		fin.findViewById(R.id.menu).performClick();
		assertTrue(jeu.isFinishing());
		assertEquals(null, Plateau.instance);
		MainMenu menu = MainMenuTest.suivre(fin, MainMenu.class);
		// The menu shown after game over reads the best score that was just saved.
		assertEquals("10", texte(menu, R.id.highScoreValue));
	}
}
