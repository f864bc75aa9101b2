/*
 * Checks the menu: the saved language, the daily bonus, the language screen, the store links, the
 * first-launch route and where the locked modes lead. menu() marks the first launch as done, so
 * outside laPrimeraVez the menu starts nothing on its own.
 */
package com.lanbezo.soundmania;

import static com.lanbezo.soundmania.Anfitrion.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		preparar();
	}

	@Test
	public void elMenuSaleEnElIdiomaGuardado() {
		// Code 3 gives the French texts.
		sql("UPDATE idioma SET idioma=3");
		MainActivity menu = menu();
		assertEquals("JOUER", texto(menu, R.id.button_play));
		assertEquals("2 JOUEURS", texto(menu, R.id.button_dos_jugadores));
	}

	@Test
	public void elBonusDiarioSuma5CoinsUnaVezAlDia() {
		MainActivity menu = menu();
		View bonus = menu.findViewById(R.id.button_dailyBonus);
		assertEquals(View.VISIBLE, bonus.getVisibility());
		pulsar(bonus);
		// The 75 starting coins plus the 5-coin bonus give 80.
		assertEquals(80, leer("SELECT coins FROM usuario"));
		assertEquals(View.INVISIBLE, bonus.getVisibility());
		// Right after the press the button is INVISIBLE; a menu built again afterwards shows it as
		// GONE.
		assertEquals(View.GONE, menu().findViewById(R.id.button_dailyBonus).getVisibility());
	}

	@Test
	public void cadaIdiomaGuardaSuCodigoYElMenuLoUsa() {
		int[] botones = {R.id.button_esp, R.id.button_ing, R.id.button_usa, R.id.button_port, R.id.button_bra, R.id.button_fra};
		// Six buttons map to four codes, because the two English buttons share a code and so do
		// the two Portuguese ones.
		int[] codigos = {1, 2, 2, 4, 4, 3};
		String[] jugar = {"JUGAR", "PLAY", "PLAY", "JOGAR", "JOGAR", "JOUER"};
		for (int i = 0; i < botones.length; i++) {
			SeleccionIdiomas idiomas = siguiente(menu(), SeleccionIdiomas.class, R.id.button_idioma);
			idiomas.findViewById(botones[i]).performClick();
			assertEquals(codigos[i], leer("SELECT idioma FROM idioma"));
			MainActivity menu = siguiente(idiomas, MainActivity.class);
			assertEquals(jugar[i], texto(menu, R.id.button_play));
		}
	}

	@Test
	public void valoraChapasYMasAppsAbrenLaTienda() {
		MainActivity menu = menu();
		int[] botones = {R.id.button_valora, R.id.button_chapas, R.id.button_masApps};
		String[] direcciones = {"https://play.google.com/store/apps/details?id=com.example.futbolQuiz",
				"https://play.google.com/store/apps/details?id=com.example.futbolChapas",
				"https://play.google.com/store/apps/developer?id=ExampleDeveloper"};
		for (int i = 0; i < botones.length; i++) {
			pulsar(menu.findViewById(botones[i]));
			// Each press starts one view intent, which is read and taken from the queue before the
			// next press.
			assertEquals(direcciones[i], iniciada(menu).getDataString());
		}
	}

	@Test
	public void laPrimeraVezAbreLosIdiomasYLaSegundaNo() {
		MainActivity primera = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SeleccionIdiomas.class.getName(), iniciada(primera).getComponent().getClassName());
		// The first build records the first launch, so the second build starts nothing.
		assertNull(iniciada(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void sinCompraLosModosVanAComparteOCompra() {
		siguiente(menu(), ComparteOCompra_2Jugadores.class, R.id.button_dos_jugadores);
		// Without otros1, otros2 or the session share, both mode buttons lead to
		// ComparteOCompra_2Jugadores.
		siguiente(menu(), ComparteOCompra_2Jugadores.class, R.id.button_modo_test);
	}
}
