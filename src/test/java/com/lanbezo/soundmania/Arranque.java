/*
 * Runs the app's start as a JUnit test and reports the screen it ends on. arrancar builds each
 * Activity that the previous one started, then draws the last one's window to a PNG. It prints
 * that Activity's class name and, through textos, the texts of its visible TextViews.
 */
package com.lanbezo.soundmania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher Activity as Android would, follows the Activities
 * that the app starts until one stays, and writes target/pantalla.png with the texts it shows.
 * Run as: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Anfitrion.preparar();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.lanbezo.soundmania", "com.lanbezo.soundmania.MainActivity");
		Activity pantalla = null;
		// Stops when an Activity starts nothing or starts an intent without a component, such as a
		// view intent; only the first Activity that each screen starts is followed.
		while (intent != null && intent.getComponent() != null) {
			pantalla = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(pantalla).getNextStartedActivity();
		}
		View raiz = pantalla.getWindow().getDecorView();
		// Native graphics mode draws real pixels; the bitmap takes the size that the decor view
		// got from setup.
		Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagen));
		try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Screen: " + pantalla.getClass().getSimpleName());
		textos(raiz);
		System.out.println("Screenshot: target/pantalla.png");
	}

	private static void textos(View vista) {
		// Buttons are TextViews, so their labels print too; only the view's own visibility is
		// checked, and a hidden TextView is skipped while ViewGroups are entered whatever their
		// visibility.
		if (vista instanceof TextView && vista.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) vista).getText());
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
