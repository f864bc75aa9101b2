package com.lanbezo.soundmania;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Two players take turns, player 1 first, over 10 random rows of items.item asked by the question
 * code of Pantalla_Un_Jugador. The scores are static so that Pantalla_fin_juego can read them.
 */
public class modo_2_players extends Pantalla_Un_Jugador {

	public static int puntuacionJugador1 = 0;
	public static int puntuacionJugador2 = 0;

	{
		layout = R.layout.activity_modo_2_players;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//nueva partida
		puntuacionJugador1 = 0;
		puntuacionJugador2 = 0;
		super.onCreate(savedInstanceState);
	}

	//Juega el jugador 1 en las preguntas pares y el 2 en las impares
	@Override
	public void mostrarMarcador() {
		((TextView) findViewById(R.id.textView_turno)).setText(pregunta % 2 == 0 ? "Player 1" : "Player 2");
		((TextView) findViewById(R.id.textView_puntuacionJugador1)).setText(String.valueOf(puntuacionJugador1));
		((TextView) findViewById(R.id.textView_puntuacionJugador2)).setText(String.valueOf(puntuacionJugador2));
	}

	@Override
	public void responder(boolean acertado) {
		if (acertado && pregunta % 2 == 0) {
			puntuacionJugador1++;
		} else if (acertado) {
			puntuacionJugador2++;
		}
		pregunta++;

		if (pregunta == preguntas.length) {
			Intent ir_a_fin = new Intent(modo_2_players.this, Pantalla_fin_juego.class);
			startActivity(ir_a_fin);
			finish();
		} else {
			mostrarPregunta();
		}
	}
}
