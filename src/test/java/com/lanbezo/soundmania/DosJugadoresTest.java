/*
 * Plays whole two-player matches from the menu with the mode already bought (otros2 = 1). It
 * checks the turn label, the running scores and the winner shown at the end.
 */
package com.lanbezo.soundmania;

import static com.lanbezo.soundmania.Anfitrion.*;
import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DosJugadoresTest {

	@Before
	public void setUp() {
		preparar();
		sql("UPDATE otros SET otros2=1");
	}

	/** Plays a match from the menu, player 2 answering wrong where the row allows it; gives the end screen and the scores. */
	private Pantalla_fin_juego partida(boolean acierta2, int[] puntos) {
		modo_2_players partida = siguiente(menu(), modo_2_players.class, R.id.button_dos_jugadores);
		for (int i = 0; i < 10; i++) {
			assertEquals(i % 2 == 0 ? "Player 1" : "Player 2", texto(partida, R.id.textView_turno));
			// Player 1 (even rows) always picks the right name. Player 2 picks a wrong one unless
			// acierta2 is set, but a row with no wrong name still gives a hit, so hits are counted
			// from the button's text.
			Button boton = NivelesTest.respuesta(partida, i % 2 == 0 || acierta2);
			if (boton.getText().equals(partida.preguntas[i][1])) {
				puntos[i % 2]++;
			}
			pulsar(boton);
			// The tenth answer starts the end screen and finishes the game, so the score views
			// aren't read after it.
			if (i < 9) {
				assertEquals(String.valueOf(puntos[i % 2]), texto(partida, i % 2 == 0 ? R.id.textView_puntuacionJugador1 : R.id.textView_puntuacionJugador2));
			}
		}
		return siguiente(partida, Pantalla_fin_juego.class);
	}

	@Test
	public void ganaElJugadorQueMasAcierta() {
		int[] puntos = new int[2];
		Pantalla_fin_juego fin = partida(false, puntos);
		// Player 1 gets 5 hits from the 5 even rows; player 2 falls short when any odd row offers
		// a wrong name.
		assertEquals("Player 1 Wins", texto(fin, R.id.textView_textoGanador));
		assertEquals("5", texto(fin, R.id.textView_puntuacionJugador1Final));
		assertEquals(String.valueOf(puntos[1]), texto(fin, R.id.textView_puntuacionJugador2Final));
		siguiente(fin, MainActivity.class, R.id.button_continuar);
	}

	@Test
	public void conIgualesPuntosEsEmpate() {
		Pantalla_fin_juego fin = partida(true, new int[2]);
		assertEquals("Draw", texto(fin, R.id.textView_textoGanador));
		// With every answer right, each player gets 5 of the 10 rows.
		assertEquals("5", texto(fin, R.id.textView_puntuacionJugador2Final));
	}
}
