/*
 * Offers a one-time reward of 20 coins for rating the app. onCreate sets the text in the saved
 * language and reads otros.otros3, hiding the button unless that value is still 'xxx'. On release
 * the button adds the coins, marks otros3 as 'valorado', hides itself and opens the app's store
 * page in a viewer.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Free coins: rating the app gives 20 coins once. otros.otros3 keeps 'xxx' until they are taken.
 */
public class coinsGratis extends Activity {

	TextView tv_coinsGratis;
	Button botonValorar;

	private SQLiteDatabase db;
	private Cursor c;
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coins_gratis);
		ocultarBarraBotones();

		tv_coinsGratis = findViewById(R.id.textView_textoCoinsGratis);
		botonValorar = findViewById(R.id.button_valorar);

		// Language codes 1 to 4 set the text; any other code leaves the layout's own text.
		traducciones(MainActivity.idioma);

		//si ya valoro se oculta el boton
		db = BBDDRecords.getWritableDatabase();
		c = db.rawQuery("SELECT otros3 FROM otros", null);
		c.moveToFirst();
		// Only the first row of otros is read; any value other than 'xxx' counts as already rated.
		if (!c.getString(0).equals("xxx")) {
			botonValorar.setVisibility(View.GONE);
		}
		c.close();
		db.close();

		botonValorar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean Evento = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					botonValorar.setAlpha(1.0f);
					//suma 20 coins una sola vez
					db = BBDDRecords.getWritableDatabase();
					// Neither update has a WHERE clause, so each one changes every row of usuario
					// and otros.
					db.execSQL("UPDATE usuario SET coins=coins+?", new Object[]{20});
					db.execSQL("UPDATE otros SET otros3=?", new Object[]{"valorado"});
					db.close();
					// Hiding the button is what stops a second reward on this screen, since the
					// listener doesn't read otros3 again.
					botonValorar.setVisibility(View.GONE);

					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.futbolQuiz");
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
					Evento = true;
				} else {
					// Any other event dims the button to half opacity and returns false, so the
					// Button itself still handles the gesture.
					botonValorar.setAlpha(0.5f);
				}
				return Evento;
			}

		});
	}

	private void traducciones(int idioma) {
		switch (idioma) {
			case 1:
				tv_coinsGratis.setText("Valora la App y gana 20 Coins");
				break;
			case 2:
				tv_coinsGratis.setText("Rate this App and get 20 Coins");
				break;
			case 3:
				tv_coinsGratis.setText("Evaluez l'App et gagnez 20 Coins");
				break;
			case 4:
				tv_coinsGratis.setText("Avalie esta App e ganhe 20 Coins");
				break;
		}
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
	protected void onResume() {
		super.onResume();
		// Hides the navigation bar each time the screen comes back to the front.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
