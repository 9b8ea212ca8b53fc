/*
 * Robolectric tests of the menu screens. Each test builds MainMenu, clicks its buttons, follows
 * each started intent with suivre, and checks texts, static fields and the stored preferences.
 * MainMenu keeps its music player and paused position in static fields, so preparer resets them
 * before each test. prefs, suivre and texte are shared with JeuTest.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ValtaTix.aralienhunter.jeu.Jeu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void preparer() {
		// The fake MediaPlayer needs media info before it can prepare the menu music: 60 000 ms
		// long, with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// These statics would otherwise keep the previous test's player and position.
		MainMenu.musicMenu = null;
		MainMenu.length = 0;
	}

	public static SharedPreferences prefs() {
		// This is the preferences file in which the app stores etatMusique, etatVibreur and
		// meilleurScore.
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
	}

	static MainMenu menu() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Opens the screen that the last click started, checking that it is the expected one. */
	public static <T extends Activity> T suivre(Activity depuis, Class<T> ecran) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed only once.
		Intent intent = shadowOf(depuis).getNextStartedActivity();
		assertEquals(ecran.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent it was started with, so its extras reach it.
		return Robolectric.buildActivity(ecran, intent).setup().get();
	}

	public static String texte(Activity ecran, int id) {
		// Fails with a ClassCastException if the id is not a TextView.
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	@Test
	public void demarrageAfficheLeMenuEtJoueLaMusique() {
		MainMenu menu = menu();
		assertEquals("0", texte(menu, R.id.highScoreValue));
		// With no stored preferences, both toggles start on and the music plays.
		assertTrue(MainMenu.music_button.isChecked());
		assertTrue(MainMenu.vibror_button.isChecked());
		assertTrue(MainMenu.musicMenu.isPlaying());

		// The stored settings and best score come back on the next start.
		prefs().edit().putBoolean("etatMusique", false).putBoolean("etatVibreur", false)
				.putInt("meilleurScore", 42).commit();
		// Clearing the player shows whether the next start creates one; with music off it stays
		// null.
		MainMenu.musicMenu = null;
		menu = menu();
		assertEquals("42", texte(menu, R.id.highScoreValue));
		assertFalse(MainMenu.music_button.isChecked());
		assertFalse(MainMenu.vibror_button.isChecked());
		assertNull(MainMenu.musicMenu);
	}

	@Test
	public void boutonMusiqueMetEnPauseEtReprendALaMemePosition() {
		menu();
		// Two seconds of looper time move the player to at least 2000 ms before it is paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainMenu.music_button.performClick();
		assertFalse(MainMenu.musicMenu.isPlaying());
		// MainMenu.length holds the paused position, and turning music back on resumes within 100
		// ms of it.
		int position = MainMenu.length;
		assertTrue(position >= 2000);
		assertFalse(prefs().getBoolean("etatMusique", true));

		menu();
		assertFalse(MainMenu.music_button.isChecked());
		MainMenu.music_button.performClick();
		assertTrue(MainMenu.musicMenu.isPlaying());
		assertEquals(position, MainMenu.musicMenu.getCurrentPosition(), 100);
		assertTrue(prefs().getBoolean("etatMusique", false));
	}

	@Test
	public void boutonVibreurEnregistreSonEtat() {
		menu();
		MainMenu.vibror_button.performClick();
		assertFalse(prefs().getBoolean("etatVibreur", true));
		menu();
		assertFalse(MainMenu.vibror_button.isChecked());
		MainMenu.vibror_button.performClick();
		assertTrue(prefs().getBoolean("etatVibreur", false));
	}

	@Test
	public void drapeauChangeLaLangueEtRevient() {
		MainMenu menu = menu();
		String avant = texte(menu, R.id.highScore);
		// The flag switches the language, shows a toast, finishes the menu and starts it again.
		menu.findViewById(R.id.flag).performClick();
		assertEquals("Vous avez choisi Fran\u00e7ais", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
		MainMenu francais = suivre(menu, MainMenu.class);
		assertEquals("Meilleur score :", texte(francais, R.id.highScore));
		assertEquals("Musique : oui", MainMenu.music_button.getText().toString());

		francais.findViewById(R.id.flag).performClick();
		assertEquals("You have selected English", ShadowToast.getTextOfLatestToast());
		MainMenu anglais = suivre(francais, MainMenu.class);
		assertEquals("Best score:", texte(anglais, R.id.highScore));
		// Switching back gives the same text as the first start.
		assertEquals(avant, texte(anglais, R.id.highScore));
	}

	@Test
	public void boutonVideoOuvreLaBandeAnnonce() {
		MainMenu menu = menu();
		menu.findViewById(R.id.YT).performClick();
		// The video button starts a view intent for a fixed address.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://www.youtube.com/watch?v=EmtHyPb-nCA"), intent.getData());
	}

	@Test
	public void quitterParBoutonOuParRetour() {
		MainMenu menu = menu();
		menu.findViewById(R.id.quitter).performClick();
		ConfirmationQuitter confirmation = suivre(menu, ConfirmationQuitter.class);
		// No closes only the confirmation, and the menu music keeps playing.
		confirmation.findViewById(R.id.non).performClick();
		assertTrue(confirmation.isFinishing());
		assertFalse(menu.isFinishing());
		assertTrue(MainMenu.musicMenu.isPlaying());

		// The back key opens the same confirmation, and yes finishes both screens and releases the
		// music.
		assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		confirmation = suivre(menu, ConfirmationQuitter.class);
		confirmation.findViewById(R.id.oui).performClick();
		assertTrue(confirmation.isFinishing());
		assertTrue(menu.isFinishing());
		assertNull(MainMenu.musicMenu);
	}

	@Test
	public void creditsDefilentPuisApparaissent() {
		MainMenu menu = menu();
		menu.findViewById(R.id.credits).performClick();
		Credits credits = suivre(menu, Credits.class);
		View contenu = credits.findViewById(R.id.contenu_credits);
		// Sixteen seconds of looper time let the credits run both animations, a slide and then a
		// fade.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		List<Animation> animations = shadowOf(contenu).getAnimations();
		assertEquals(2, animations.size());
		assertTrue(animations.get(0) instanceof TranslateAnimation);
		assertTrue(animations.get(1) instanceof AlphaAnimation);

		credits.findViewById(R.id.fermer_credits).performClick();
		assertTrue(credits.isFinishing());
	}

	@Test
	public void infosAfficheLAProposEtSeFerme() {
		MainMenu menu = menu();
		menu.findViewById(R.id.credits).performClick();
		Credits credits = suivre(menu, Credits.class);
		credits.findViewById(R.id.infos_button).performClick();
		Infos infos = suivre(credits, Infos.class);
		assertEquals("About", texte(infos, R.id.infos_titre));
		// Closing About leaves Credits open below it.
		infos.findViewById(R.id.fermer_infos).performClick();
		assertTrue(infos.isFinishing());
		assertFalse(credits.isFinishing());
	}

	@Test
	public void aideMontreSesDeuxPagesQuiSeFerment() {
		MainMenu menu = menu();
		menu.findViewById(R.id.aide).performClick();
		Aide aide = suivre(menu, Aide.class);
		ViewPager pages = aide.findViewById(R.id.pager);
		assertEquals("Interface", texte(aide, R.id.titre_interface));
		assertEquals("Green saucer: 1 life, 10 points", texte(aide, R.id.alienverttexte));

		// A finger drags the first page from right to left.
		float x = pages.getWidth() * 0.9f, y = pages.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++)
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - i * x / 9, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x / 9, y, 0));
		assertEquals(1, pages.getCurrentItem());
		// Each page has its own close button, and either one finishes Aide.
		aide.findViewById(R.id.fermer_ennemis).performClick();
		assertTrue(aide.isFinishing());

		menu.findViewById(R.id.aide).performClick();
		aide = suivre(menu, Aide.class);
		aide.findViewById(R.id.fermer_interface).performClick();
		assertTrue(aide.isFinishing());
	}

	@Test
	public void jouerLanceLeJeuAvecLaDifficulteChoisie() {
		MainMenu menu = menu();
		menu.findViewById(R.id.jouer).performClick();
		ChoixDifficulte choix = suivre(menu, ChoixDifficulte.class);
		// Back closes only the difficulty screen.
		choix.findViewById(R.id.back).performClick();
		assertTrue(choix.isFinishing());
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.jouer).performClick();
		choix = suivre(menu, ChoixDifficulte.class);
		// Choosing radiobut2 sends difficulte as false, and Valider with the default choice sends
		// it as true.
		choix.findViewById(R.id.radiobut2).performClick();
		choix.findViewById(R.id.valid).performClick();
		Intent jeu = shadowOf(choix).getNextStartedActivity();
		assertEquals(Jeu.class.getName(), jeu.getComponent().getClassName());
		assertFalse(jeu.getBooleanExtra("difficulte", true));
		// Starting the game finishes both the difficulty screen and the menu, and releases the
		// menu music.
		assertTrue(choix.isFinishing());
		assertTrue(menu.isFinishing());
		assertNull(MainMenu.musicMenu);

		menu = menu();
		menu.findViewById(R.id.jouer).performClick();
		choix = suivre(menu, ChoixDifficulte.class);
		choix.findViewById(R.id.valid).performClick();
		assertTrue(shadowOf(choix).getNextStartedActivity().getBooleanExtra("difficulte", false));
	}
}
