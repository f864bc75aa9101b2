/*
 * Checks the level path and the quiz mode: the level list, saving and resuming a level, unlocking
 * the next level at half the rows, keeping the record, a locked level and the 10-question quiz.
 * respuesta picks the button to press from the shown row, whose right name sits at index 1, and
 * DosJugadoresTest reuses it.
 */
package com.lanbezo.soundmania;

import static com.lanbezo.soundmania.Anfitrion.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NivelesTest {

	static final int[] RESPUESTAS = {R.id.button_respuesta1, R.id.button_respuesta2, R.id.button_respuesta3, R.id.button_respuesta4};

	@Before
	public void setUp() {
		preparar();
	}

	/** The button of the screen's row that holds the right name, or failing that, a wrong one where the row has any. */
	static Button respuesta(Pantalla_Un_Jugador juego, boolean correcta) {
		String[] fila = juego.preguntas[juego.pregunta];
		Button elegido = null;
		for (int id : RESPUESTAS) {
			Button boton = juego.findViewById(id);
			// A matching button replaces the choice; a non-matching one is taken only while
			// nothing is chosen. The result is the last matching button or, when none matches, the
			// first one: with names right, A, B, right and correcta false, it returns B.
			if (boton.getText().equals(fila[1]) == correcta || elegido == null) {
				elegido = boton;
			}
		}
		return elegido;
	}

	static Button nivel(SeleccionNivel niveles, int nivel) {
		// Levels are added from 1 in order, so level n is child n - 1.
		return (Button) ((LinearLayout) niveles.findViewById(R.id.Layout_niveles)).getChildAt(nivel - 1);
	}

	Pantalla_Un_Jugador juego;

	private void jugarNivel1() {
		SeleccionNivel niveles = siguiente(menu(), SeleccionNivel.class, R.id.button_play);
		// One button for each level in Pantalla_Un_Jugador.niveles.
		assertEquals(20, ((LinearLayout) niveles.findViewById(R.id.Layout_niveles)).getChildCount());
		pulsar(nivel(niveles, 1));
		juego = siguiente(niveles, Pantalla_Un_Jugador.class);
	}

	/** Plays level 1 to its end, answering right or, where a row allows it, wrong; gives the dialog. */
	private AlertDialog terminarNivel1(boolean correcta) {
		jugarNivel1();
		for (int i = 0; i < items.nivel1.length; i++) {
			pulsar(respuesta(juego, correcta));
		}
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void elNivelGuardaElProgresoYSigueDondeSeQuedo() {
		jugarNivel1();
		// Level 1 opens on row 0, whose drawable is shown first.
		assertEquals(getIdDibujo(juego, "dorsal_rm_7"), shadowOf(juego.iv_dorsal.getDrawable()).getCreatedFromResId());
		pulsar(respuesta(juego, true));
		pulsar(respuesta(juego, false));
		assertEquals(1, leer("SELECT aciertos FROM niveles WHERE nivel=1"));
		// One right and one wrong answer save aciertos 1 and vaPorElItem 2, since progress is
		// written after every press.
		assertEquals(2, leer("SELECT vaPorElItem FROM niveles WHERE nivel=1"));
		juego.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		SeleccionNivel niveles = siguiente(juego, SeleccionNivel.class);
		pulsar(nivel(niveles, 1));
		juego = siguiente(niveles, Pantalla_Un_Jugador.class);
		// Reopened, the level resumes at row 2 with the saved hit count.
		assertEquals(getIdDibujo(juego, "dorsal_rm_11"), shadowOf(juego.iv_dorsal.getDrawable()).getCreatedFromResId());
		assertEquals("Hits: 1", texto(juego, R.id.textView_aciertos));
	}

	static int getIdDibujo(Pantalla_Un_Jugador juego, String nombre) {
		// Resolves the name the way mostrarPregunta does, so the result can be compared with the
		// image's resource id.
		return juego.getResources().getIdentifier(nombre, "drawable", juego.getPackageName());
	}

	@Test
	public void conLaMitadAcertadaSeAbreElSiguienteNivel() {
		AlertDialog fin = terminarNivel1(true);
		// 21 of 21 right: 2 × 21 ≥ 21 unlocks level 2, and MAX(record, 21) makes the record 21.
		assertEquals("Hits: 21/21\nRecord: 21\nNext level unlocked", shadowOf(fin).getMessage().toString());
		assertEquals(1, leer("SELECT desbloqueado FROM niveles WHERE nivel=2"));
		// Ending a level resets its progress to row 0 with no hits.
		assertEquals(0, leer("SELECT vaPorElItem + aciertos FROM niveles WHERE nivel=1"));
		aceptar(DialogInterface.BUTTON_POSITIVE);
		SeleccionNivel niveles = siguiente(juego, SeleccionNivel.class);
		assertEquals("2   0/21", nivel(niveles, 2).getText().toString());
		assertTrue(nivel(niveles, 2).isEnabled());
	}

	@Test
	public void conMenosDeLaMitadNoSeAbreYElRecordSeQueda() {
		sql("UPDATE niveles SET record=15 WHERE nivel=1");
		AlertDialog fin = terminarNivel1(false);
		// Only 9 hits are expected, from rows that offer no wrong name; 18 < 21 keeps level 2
		// locked, and MAX(15, 9) keeps the record at 15.
		assertEquals("Hits: 9/21\nRecord: 15\nNext level locked", shadowOf(fin).getMessage().toString());
		assertEquals(0, leer("SELECT desbloqueado FROM niveles WHERE nivel=2"));
	}

	@Test
	public void unNivelBloqueadoNoSeAbre() {
		SeleccionNivel niveles = siguiente(menu(), SeleccionNivel.class, R.id.button_play);
		// A fresh database has level 2 locked; the disabled button ignores the touch, so nothing
		// starts.
		assertFalse(nivel(niveles, 2).isEnabled());
		pulsar(nivel(niveles, 2));
		assertNull(iniciada(niveles));
	}

	@Test
	public void elModoQuizTerminaTras10Preguntas() {
		// otros1 = 1 opens the quiz mode straight from the menu.
		sql("UPDATE otros SET otros1=1");
		Pantalla_Un_Jugador quiz = siguiente(menu(), Pantalla_Un_Jugador.class, R.id.button_modo_test);
		for (int i = 0; i < 10; i++) {
			pulsar(respuesta(quiz, true));
		}
		AlertDialog fin = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hits: 10/10", shadowOf(fin).getMessage().toString());
		aceptar(DialogInterface.BUTTON_POSITIVE);
		// The quiz's end dialog leads back to the menu, not to the level list.
		assertEquals(MainActivity.class.getName(), iniciada(quiz).getComponent().getClassName());
	}
}
