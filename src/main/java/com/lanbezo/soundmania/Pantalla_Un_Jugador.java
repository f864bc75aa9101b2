package com.lanbezo.soundmania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One player. With the Intent extra "nivel" it plays that level of items from where it stopped;
 * without it (Quiz Mode) it asks 10 rows of items.item drawn at random. modo_2_players reuses the
 * question code through mostrarMarcador and responder.
 */
public class Pantalla_Un_Jugador extends Activity {

	//Niveles de items, nivel1 en la posicion 0
	static String[][][] niveles = {items.nivel1, items.nivel2, items.nivel3, items.nivel4, items.nivel5,
			items.nivel6, items.nivel7, items.nivel8, items.nivel9, items.nivel10, items.nivel11, items.nivel12,
			items.nivel13, items.nivel14, items.nivel15, items.nivel16, items.nivel17, items.nivel18,
			items.nivel19, items.nivel20};

	//layout, modo_2_players pone el suyo
	int layout = R.layout.activity_pantalla_un_jugador;

	ImageView iv_dorsal;
	private Button[] botonesRespuesta = new Button[4];

	//preguntas de la partida, la que se muestra y los aciertos
	String[][] preguntas;
	int pregunta = 0;
	int aciertos = 0;
	//0 = Modo Quiz
	int nivel;

	private SQLiteDatabase db;
	private Cursor c;
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1);

	private MediaPlayer efectoSonido;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		//Ocultar barra de botones
		ocultarBarraBotones();

		iv_dorsal = findViewById(R.id.imageView_dorsal);
		botonesRespuesta[0] = findViewById(R.id.button_respuesta1);
		botonesRespuesta[1] = findViewById(R.id.button_respuesta2);
		botonesRespuesta[2] = findViewById(R.id.button_respuesta3);
		botonesRespuesta[3] = findViewById(R.id.button_respuesta4);

		nivel = getIntent().getIntExtra("nivel", 0);
		if (nivel > 0) {
			//sigue el nivel donde se quedo
			preguntas = niveles[nivel - 1];
			db = BBDDRecords.getWritableDatabase();
			c = db.rawQuery("SELECT aciertos, vaPorElItem FROM niveles WHERE nivel=?", new String[]{String.valueOf(nivel)});
			c.moveToFirst();
			aciertos = c.getInt(0);
			pregunta = c.getInt(1);
			c.close();
			db.close();
		} else {
			//10 jugadores al azar de items.item
			List<String[]> filas = new ArrayList<String[]>(Arrays.asList(items.item));
			Collections.shuffle(filas);
			preguntas = filas.subList(0, 10).toArray(new String[10][]);
		}

		for (final Button boton : botonesRespuesta) {
			boton.setSoundEffectsEnabled(false);
			boton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						boton.setAlpha(1f);
						reproducirEfecto("efecto_click");
						responder(boton.getText().toString().equals(preguntas[pregunta][1]));
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						boton.setAlpha(1f);
					} else {
						boton.setAlpha(.7f);
						return false;
					}
					return true;
				}
			});
		}

		mostrarPregunta();
	}

	/**
	 * Shows the drawable of the current row and its four names in a shuffled order.
	 */
	public void mostrarPregunta() {
		iv_dorsal.setImageResource(getResources().getIdentifier(preguntas[pregunta][0], "drawable", getPackageName()));
		List<String> nombres = new ArrayList<String>(Arrays.asList(preguntas[pregunta]).subList(1, 5));
		Collections.shuffle(nombres);
		for (int i = 0; i < 4; i++) {
			botonesRespuesta[i].setText(nombres.get(i));
		}
		mostrarMarcador();
	}

	public void mostrarMarcador() {
		((TextView) findViewById(R.id.textView_aciertos)).setText("Hits: " + aciertos);
	}

	public void responder(boolean acertado) {
		if (acertado) {
			aciertos++;
		}
		pregunta++;

		if (nivel > 0) {
			//guarda el progreso del nivel
			db = BBDDRecords.getWritableDatabase();
			db.execSQL("UPDATE niveles SET aciertos=?, vaPorElItem=? WHERE nivel=?", new Object[]{aciertos, pregunta, nivel});
			db.close();
			if (pregunta == preguntas.length) {
				finNivel();
				return;
			}
		} else if (pregunta == preguntas.length) {
			ejecutarPopUpFin("Hits: " + aciertos + "/" + preguntas.length, MainActivity.class);
			return;
		}
		mostrarPregunta();
	}

	/**
	 * Keeps the record, opens the next level when at least half the rows were right and starts the
	 * level again from its first row.
	 */
	public void finNivel() {
		boolean desbloqueado = aciertos * 2 >= preguntas.length && nivel < niveles.length;

		db = BBDDRecords.getWritableDatabase();
		db.execSQL("UPDATE niveles SET record=MAX(record, ?), aciertos=0, vaPorElItem=0 WHERE nivel=?", new Object[]{aciertos, nivel});
		if (desbloqueado) {
			db.execSQL("UPDATE niveles SET desbloqueado=1 WHERE nivel=?", new Object[]{nivel + 1});
			reproducirEfecto("efecto_desbloquear");
		}
		c = db.rawQuery("SELECT record FROM niveles WHERE nivel=?", new String[]{String.valueOf(nivel)});
		c.moveToFirst();
		int record = c.getInt(0);
		c.close();
		db.close();

		ejecutarPopUpFin("Hits: " + aciertos + "/" + preguntas.length + "\nRecord: " + record
				+ (desbloqueado ? "\nNext level unlocked" : "\nNext level locked"), SeleccionNivel.class);
	}

	private void ejecutarPopUpFin(String mensaje, final Class<?> siguiente) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Pantalla_Un_Jugador.this);
		alertDialog.setTitle("Dorsal Quiz 2018");
		alertDialog.setMessage(mensaje);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Pantalla_Un_Jugador.this, siguiente));
				finish();
			}
		});
		AlertDialog alertDialog2 = alertDialog.create();
		alertDialog2.show();
		alertDialog2.setCanceledOnTouchOutside(false);
	}

	public void reproducirEfecto(String efecto) {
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
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Atras vuelve a los niveles, o al menu en Modo Quiz y 2 jugadores
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, nivel > 0 ? SeleccionNivel.class : MainActivity.class));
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
