/*
 * Lists the levels as buttons read from the niveles table and sends the pressed one to
 * Pantalla_Un_Jugador. onCreate reads every row up to the number of levels in
 * Pantalla_Un_Jugador.niveles and builds one button per row in level order, then closes the
 * database before the screen is used. Each button's touch listener plays a click, starts the level
 * with the extra "nivel" and finishes this screen. The sound, system-bar and back-key code works
 * as on the other screens.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * One button per level of items, titled with its number and its record. A locked level is dimmed
 * and can't be pressed; an open one starts Pantalla_Un_Jugador with the extra "nivel".
 */
public class SeleccionNivel extends Activity {

	LinearLayout layout_niveles;

	private SQLiteDatabase db;
	private Cursor c;
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1);

	private MediaPlayer efectoSonido;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccion_nivel);

		//Ocultar barra de botones
		ocultarBarraBotones();

		layout_niveles = findViewById(R.id.Layout_niveles);

		db = BBDDRecords.getWritableDatabase();
		// The bound nivel<=niveles.length keeps niveles[nivel - 1] below in range, and ORDER BY
		// nivel adds the buttons in level order.
		c = db.rawQuery("SELECT nivel, desbloqueado, record FROM niveles WHERE nivel<=? ORDER BY nivel", new String[]{String.valueOf(Pantalla_Un_Jugador.niveles.length)});
		while (c.moveToNext()) {
			final int nivel = c.getInt(0);
			final Button botonNivel = new Button(this);
			// The label is the number, three spaces, the record and the row count: level 2 with
			// record 0 and 21 rows reads "2   0/21".
			botonNivel.setText(nivel + "   " + c.getInt(2) + "/" + Pantalla_Un_Jugador.niveles[nivel - 1].length);

			if (c.getInt(1) == 0) {
				//nivel bloqueado
				botonNivel.setAlpha(.3f);
				// A disabled view doesn't pass touches to its OnTouchListener, so a locked level
				// can never start the game.
				botonNivel.setEnabled(false);
			}

			botonNivel.setSoundEffectsEnabled(false);
			botonNivel.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						botonNivel.setAlpha(1f);
						reproducirEfecto("efecto_click");
						Intent ir_a_nivel = new Intent(SeleccionNivel.this, Pantalla_Un_Jugador.class);
						ir_a_nivel.putExtra("nivel", nivel);
						startActivity(ir_a_nivel);
						// finish() closes the list; the game's back key and its end dialog each
						// open a new SeleccionNivel.
						finish();
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						botonNivel.setAlpha(1f);
					} else {
						botonNivel.setAlpha(.7f);
						// Returning false on the press lets the Button handle the gesture itself,
						// so it keeps receiving events up to ACTION_UP or ACTION_CANCEL.
						return false;
					}
					return true;
				}
			});
			layout_niveles.addView(botonNivel);
		}
		c.close();
		db.close();
	}

	public void reproducirEfecto(String efecto) {
		// The earlier effect is released before a new one is created, so this field holds at most
		// one player.
		if (efectoSonido != null) {
			efectoSonido.release();
		}
		efectoSonido = MediaPlayer.create(this, getResources().getIdentifier(efecto, "raw", getPackageName()));
		//se libera al terminar el efecto, aunque la pantalla ya se haya cerrado
		efectoSonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		efectoSonido.start();
	}

	public void ocultarBarraBotones() {
		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// Runs when the system bars come back (fullscreen flag cleared) and hides the
				// navigation bar again; IMMERSIVE_STICKY lets a swipe show the bars only for a
				// moment.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Atras abre de nuevo el menu
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			// Returning true consumes the back key, so the default handling doesn't also run after
			// the menu has been started.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
