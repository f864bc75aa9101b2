/*
 * Shows the end of a two-player match. It reads both scores from static fields of modo_2_players,
 * displays them, and picks the winner text and score colors. It loads a banner ad and hides the
 * one-player layout. Both the continue button and the back key start MainActivity and finish this
 * screen.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Pantalla_fin_juego extends Activity {

	TextView tv_puntuacion1final;
	TextView tv_puntuacion2final;
	TextView tv_textoGanador;
	Button boton_continuar;
	
	//datos modo un jugador
	TextView tv_puntuacion_modo_1jugador;
	TextView tv_record_modo_1jugador;
	TextView tv_nuevo_record;
	
	//layout
	LinearLayout layout_1jugador;
	LinearLayout layout_2jugadores;
	
	
	
	/**
	 * Field initializers run when the activity object is built, before onCreate, so these copy
	 * whatever modo_2_players holds at that moment.
	 */
	int puntuacionJugador1final=modo_2_players.puntuacionJugador1;
	int puntuacionJugador2final=modo_2_players.puntuacionJugador2;
	
	int record=0;
	
	private Cursor c;
	private SQLiteDatabase db;
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pantalla_fin_juego);
				
		//Ocultar barra de botones
		ocultarBarraBotones();
		
		
		
		tv_puntuacion1final=findViewById(R.id.textView_puntuacionJugador1Final);
		tv_puntuacion2final=findViewById(R.id.textView_puntuacionJugador2Final);
		tv_textoGanador=findViewById(R.id.textView_textoGanador);
		
		boton_continuar=findViewById(R.id.button_continuar);
		
		
		//Modo un jugador
		
		
		tv_puntuacion_modo_1jugador=findViewById(R.id.textView_puntuacion_modo_1jugador);
		tv_record_modo_1jugador=findViewById(R.id.textView_record_1_jugador);
		tv_nuevo_record=findViewById(R.id.textView_nuevo_record);
		
		
		layout_1jugador=findViewById(R.id.Layout_1Jugador);
		layout_2jugadores=findViewById(R.id.Layout_2jugadores);
		
		
		
		
		//Puntaje ganador
		String colorGanador="#82bf56";
		//Puntaje perdidor
		String colorPerdedor="#c02221";
		
		
		//Puntuaciones finales de ambos jugadores
		tv_puntuacion1final.setText(String.valueOf(puntuacionJugador1final));
		tv_puntuacion2final.setText(String.valueOf(puntuacionJugador2final));
			
		cargoAdmob();
		
		//activo el view de 2 jugadores
		layout_1jugador.setVisibility(View.GONE);
		layout_2jugadores.setVisibility(View.VISIBLE);
		
		// The three comparisons are mutually exclusive, so exactly one applies. For example, 7
		// against 5 gives "Player 1 Wins" with the first score green and the second red.
		if(puntuacionJugador1final>puntuacionJugador2final){
			tv_textoGanador.setText("Player 1 Wins");
			tv_puntuacion1final.setTextColor(Color.parseColor(colorGanador));
			tv_puntuacion2final.setTextColor(Color.parseColor(colorPerdedor));
			
		}
		
		if(puntuacionJugador2final>puntuacionJugador1final){
			tv_textoGanador.setText("Player 2 Wins");
			tv_puntuacion1final.setTextColor(Color.parseColor(colorPerdedor));
			tv_puntuacion2final.setTextColor(Color.parseColor(colorGanador));
		}
		
		// On a draw both scores use the winner color.
		if(puntuacionJugador1final==puntuacionJugador2final){
			tv_textoGanador.setText("Draw");
			tv_puntuacion1final.setTextColor(Color.parseColor(colorGanador));
			tv_puntuacion2final.setTextColor(Color.parseColor(colorGanador));
		}
		
		
		boton_continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//ACCION DEL BOTON
				
				Intent ir_a_main = new Intent(Pantalla_fin_juego.this,MainActivity.class);
				startActivity(ir_a_main);
				finish();
				
				
			}});
		
		
		 
		
		
	}

	
	/**
	 * Registers the emulator and one device as test devices before loading the banner.
	 */
	public void cargoAdmob(){
		//Preparacion de publicidad
				AdView mAdView = findViewById(R.id.adView);

				//usa TestDevice para prevenir clicks por error
				AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("ED2D52C935F52B0351790474E9304868")
					.build();
				
				mAdView.loadAd(adRequest);
	}
	
	public void ocultarBarraBotones(){
    	
		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener() {
		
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
        // Back leads to the menu and finishes this screen, instead of returning to the finished
        // match.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
		  Intent ir_a_main = new Intent(Pantalla_fin_juego.this,MainActivity.class);
		  startActivity(ir_a_main);
		  finish();
		  return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
		
		 // Hides the navigation bar again each time the screen resumes; ocultarBarraBotones then
		 // reapplies the immersive flags when the system reports a change.
		 getWindow()
		    .getDecorView()
		    .setSystemUiVisibility(
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		    );
	}
	

}
