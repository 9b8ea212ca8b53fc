package com.ValtaTix.aralienhunter.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the program under its host, Robolectric, as Android would: the launcher activity named in
 * the manifest, with the media player's stand-in info registered for the raw sounds. It prints the
 * texts that the screen shows and writes its picture to target/main_menu.png. Run by
 * `mvn -B test -Dtest=Lanceur`, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanceur {

	@Test
	public void demarrer() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent lancement = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> classe = Class.forName(lancement.getComponent().getClassName()).asSubclass(Activity.class);
		Activity ecran = Robolectric.buildActivity(classe, lancement).setup().get();

		View racine = ecran.getWindow().getDecorView();
		afficherTextes(racine);
		Bitmap image = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream("target/main_menu.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		System.out.println("Image de l'écran : target/main_menu.png");
	}

	private static void afficherTextes(View vue) {
		if (vue instanceof TextView && vue.isShown())
			System.out.println(((TextView) vue).getText());
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				afficherTextes(((ViewGroup) vue).getChildAt(i));
	}
}
