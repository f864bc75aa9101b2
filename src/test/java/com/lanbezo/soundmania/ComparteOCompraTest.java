/*
 * Checks ComparteOCompra_2Jugadores, reached from the menu's two-player button on a database with
 * no purchase. It covers buying mode 2 players for 250 coins and unlocking the modes for the
 * session by sharing.
 */
package com.lanbezo.soundmania;

import static com.lanbezo.soundmania.Anfitrion.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ComparteOCompraTest {

	ComparteOCompra_2Jugadores comparte;

	@Before
	public void setUp() {
		preparar();
		comparte = siguiente(menu(), ComparteOCompra_2Jugadores.class, R.id.button_dos_jugadores);
	}

	private void comprar() {
		comparte.findViewById(R.id.Layout_comprar).performClick();
		// The dialog's negative button is the one that buys.
		aceptar(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void sinCoinsSuficientesNoSeCompra() {
		comprar();
		// 75 is the coin count a new database starts with; with fewer than 250 nothing is charged
		// and otros2 stays 0.
		assertEquals("Actual Coins: 75\nNeed: 250", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(75, leer("SELECT coins FROM usuario"));
		assertEquals(0, leer("SELECT otros2 FROM otros"));
	}

	@Test
	public void conCoinsSeCompraElModo2Jugadores() {
		sql("UPDATE usuario SET coins=300");
		comprar();
		// 300 - 250 leaves 50, and otros2 = 1 records the purchase.
		assertEquals(50, leer("SELECT coins FROM usuario"));
		assertEquals(1, leer("SELECT otros2 FROM otros"));
		// Clearing the session flag makes the menu's choice rest on otros2 alone.
		MainActivity.compartidoEstaSesion = 0;
		siguiente(menu(), modo_2_players.class, R.id.button_dos_jugadores);
	}

	@Test
	public void compartirDesbloqueaLosModosEstaSesion() {
		comparte.findViewById(R.id.button_play).performClick();
		assertEquals("Share on Twitter or Facebook to unlock all modes during this session.\nOr buy mode 2 players for 250 Coins.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		comparte.findViewById(R.id.button_twitter).performClick();
		String compartir = iniciada(comparte).getDataString();
		assertTrue(compartir.startsWith("http://twitter.com/share?url=I'm playing "));
		assertTrue(compartir.endsWith(" https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal"));
		// After sharing, both the two-player mode and the quiz mode open, so the unlock covers
		// every mode for this session.
		siguiente(comparte, modo_2_players.class, R.id.button_play);
		siguiente(menu(), Pantalla_Un_Jugador.class, R.id.button_modo_test);
	}
}
