/*
 * Serves as the main menu. On creation it reads the chosen language and two purchase flags from
 * the local SQLite database through BBDDRecords, labels the buttons, shows the daily bonus button
 * only when the stored last-access date differs from today, and wires one touch listener per
 * button. The db and c fields are shared by every method; each method reopens the database,
 * queries it and closes it again, so these calls must not overlap. The order in onCreate matters:
 * views are looked up before gestionDailyBonus touches botonDaily, and comprobacionPrimeraVez runs
 * last, so on a first launch it can leave for language selection.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MainActivity extends Activity {
	
	private Button botonPlay;
	private Button botonIdioma;
	private Button botonDaily;
	private Button botonTienda;
	private Button botonValora;
	private Button botonMasApps;
	private Button boton2Jugadores;
	private Button botonModoTest;

	private Button botonChapas;
	private SQLiteDatabase db;
	/**
	 * The helper is built with this activity as context, the database name "BBDDRecords" and
	 * version 1; every method calls getWritableDatabase on it to get a fresh connection.
	 */
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1); 
	private Cursor c;
	
	//Idioma seleccionado, leido de BBDD
	public static  int idioma;
	
	//Control de si ha comprado o no la app o el modo tests
	int Modo2jugadoresComprado=50;
	/**
	 * Purchase flags loaded from the otros table in onCreate; the touch listeners unlock a mode
	 * only when its flag equals 1, so both initial values count as locked until the read replaces
	 * them.
	 */
	int ModoTestComprado=0;
	
	/**
	 * Static, so it keeps its value across instances of this activity; a value of 1 opens both
	 * gated modes even when their purchase flag is not 1.
	 */
	public static  int compartidoEstaSesion=0;
	
	/**
	 * Holds the player of the last effect; reproducirEfecto releases it before creating the next
	 * one.
	 */
	private MediaPlayer efectoSonido;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById call below, or every lookup returns
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Ocultar barra de botones
		ocultarBarraBotones();
				
		// The button fields must be filled before gestionDailyBonus, traducciones and the listener
		// setup, which all dereference them.
		botonPlay= findViewById(R.id.button_play);
		botonIdioma= findViewById(R.id.button_idioma);
		
		botonDaily= findViewById(R.id.button_dailyBonus);
		botonTienda= findViewById(R.id.button_tienda);
		botonValora= findViewById(R.id.button_valora);
		
		botonMasApps= findViewById(R.id.button_masApps);
		boton2Jugadores= findViewById(R.id.button_dos_jugadores);
		botonModoTest= findViewById(R.id.button_modo_test);
		
		botonChapas = findViewById(R.id.button_chapas);
				
		//Tipo de letra
		 //Tipo de letra utilizado
        Typeface miNuevaFuente = Typeface.createFromAsset(getAssets(), "tipoletra.ttf");
        
      //establecemos la fuente
  		botonPlay.setTypeface(miNuevaFuente);
  		botonIdioma.setTypeface(miNuevaFuente);
  		botonDaily.setTypeface(miNuevaFuente);
  		botonTienda.setTypeface(miNuevaFuente);
  		botonValora.setTypeface(miNuevaFuente);
  		botonMasApps.setTypeface(miNuevaFuente);
  		boton2Jugadores.setTypeface(miNuevaFuente);
  		botonModoTest.setTypeface(miNuevaFuente);		
		
		//Preparacion de publicidad
		AdView mAdView = findViewById(R.id.adView);

		// Builds an ad request that registers one device id as a test device, then loads it into
		// the layout's banner view.
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("ED2D52C935F52B0351790474E9304868")
			.build();
		
		mAdView.loadAd(adRequest);
		
		//Preparar DailyBonus
		gestionDailyBonus();
		
		//leo idioma elegido -- Leer vuelve a ser necesario para saber que idioma ESTA SELECCIONADO AHORA
		db= BBDDRecords.getWritableDatabase();				
		// moveToFirst followed by getInt(0) reads column 0 of the first row, so the idioma table
		// is expected to hold at least one row.
		c=db.rawQuery("SELECT idioma FROM idioma", null);
		c.moveToFirst();
		idioma =c.getInt(0);
		c.close();
			
		
		//Lee los controles de compra; si la tabla otros no tiene datos se insertan los valores por defecto
		try{
			// On an empty otros table, moveToFirst returns false and getInt throws, which sends
			// control to the catch block. That block inserts a default row (0, 0, 'xxx', 'xxx')
			// and reads it back. On a fresh database both flags therefore end at 0, and both gated
			// modes lead to the share-or-buy screen.
			c=db.rawQuery("SELECT otros1 FROM otros", null);
			c.moveToFirst();
					
			ModoTestComprado=c.getInt(0);
			c.close();
					
			c=db.rawQuery("SELECT otros2 FROM otros", null);
			c.moveToFirst();
					
			Modo2jugadoresComprado=c.getInt(0);
			c.close();
					
		}catch(Exception e){
			// Closes the cursor left open by the query that failed, before c is reassigned.
			c.close();
			//Cargo los valores por defecto en la BBDD
			db.execSQL("INSERT INTO otros (otros1,otros2,otros3,otros4) VALUES (0,0,'xxx','xxx')");
					
			c=db.rawQuery("SELECT otros1 FROM otros", null);
			c.moveToFirst();
					
			ModoTestComprado=c.getInt(0);
			c.close();
					
			c=db.rawQuery("SELECT otros2 FROM otros", null);
			c.moveToFirst();
					
			Modo2jugadoresComprado=c.getInt(0);					
			c.close();
		}
		
		
		//Si la fecha es menor A UNA CONCRETA le habilito la funcionalidad de los controles GRATIS
		if(getDatePhone().compareTo("2017-09-18")<0){
					
			//Habilito los controladores gratis
			db= BBDDRecords.getWritableDatabase();
			// getDatePhone returns zero-padded yyyy-MM-dd strings, so string order equals date
			// order and compareTo below zero means the phone date is before the fixed cutoff. In
			// that case both flags are set to 1 in every otros row, then read back into memory.
			db.execSQL("UPDATE otros SET otros1=1");
			db.execSQL("UPDATE otros SET otros2=1");			
					
			//Relleno de nuevo las variables en memoria para que funciones
			c=db.rawQuery("SELECT otros1 FROM otros", null);
			c.moveToFirst();
					
			ModoTestComprado=c.getInt(0);
			c.close();
					
			c=db.rawQuery("SELECT otros2 FROM otros", null);
			c.moveToFirst();
					
			Modo2jugadoresComprado=c.getInt(0);
			c.close();
					
			//cierro BBDD
			db.close();		
		}
		

		// Closes the connection before the helper methods below, which open their own.
		db.close();
		
		// Only idioma values 1 to 4 have a case; any other value leaves the layout's own button
		// texts.
		traducciones(idioma);
		
		// May call finish and start language selection; the listener setup below still runs on
		// this instance either way.
		comprobacionPrimeraVez();
						
		// The system click sound is turned off because each listener plays its own effect through
		// reproducirEfecto.
		botonPlay.setSoundEffectsEnabled(false);		       
		botonPlay.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            // Every listener follows the same pattern. ACTION_UP restores the alpha, plays
		            // the click and acts. ACTION_CANCEL only restores the alpha. Any other action,
		            // such as down or move, dims the button to 0.7 and returns false, so the
		            // button's own touch handling still receives the event.
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonPlay.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	Intent ir_a_play = new Intent(MainActivity.this,SeleccionNivel.class);
						startActivity(ir_a_play);
						// finish removes the menu from the back stack; other screens return here
						// by starting MainActivity again, as Pantalla_fin_juego does.
						finish();
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonPlay.setAlpha(1f);
		            }else{
		        			botonPlay.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		botonIdioma.setSoundEffectsEnabled(false);		
		botonIdioma.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonIdioma.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	Intent ir_a_idiomas = new Intent(MainActivity.this,SeleccionIdiomas.class);
						startActivity(ir_a_idiomas);
						finish();
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonIdioma.setAlpha(1f);
		            }else{
		            	botonIdioma.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		
		botonTienda.setSoundEffectsEnabled(false);		
		botonTienda.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonTienda.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	Intent ir_a_tienda = new Intent(MainActivity.this,Tienda.class);
						// Unlike Play and Idioma, this does not call finish, so the menu stays
						// underneath the shop.
						startActivity(ir_a_tienda);
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonTienda.setAlpha(1f);
		            }else{
		            	botonTienda.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
				
		
		botonValora.setSoundEffectsEnabled(false);		
		botonValora.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonValora.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		    			// Opens a store page in an external viewer through ACTION_VIEW; the menu
		    			// is kept.
		    			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.futbolQuiz");
		    			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		    			startActivity(intent);
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonValora.setAlpha(1f);
		            }else{
		            	botonValora.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		//////////////////------------ APP CHAPAS
		botonChapas.setSoundEffectsEnabled(false);		
		botonChapas.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonChapas.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		    			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.futbolChapas");
		    			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		    			startActivity(intent);
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonChapas.setAlpha(1f);
		            }else{
		            	botonChapas.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		//////////------------- FIN APP CHAPAS
				
		botonMasApps.setSoundEffectsEnabled(false);		
		botonMasApps.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonMasApps.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	
		            	Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		            	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		    			startActivity(intent);		    			
		    			
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonMasApps.setAlpha(1f);
		                
		            }else{
		            	botonMasApps.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		
		boton2Jugadores.setSoundEffectsEnabled(false);		
		boton2Jugadores.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	boton2Jugadores.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	
		            	//Comprobacion de compra del modo 2 jugadores; sin compra ni compartido va a ComparteOCompra_2Jugadores
		            	if(Modo2jugadoresComprado!=1 && compartidoEstaSesion!=1){
		            		// Taken when the two-player flag is not 1 and compartidoEstaSesion is
		            		// not 1, for example flag 0 and session 0. The early return true skips
		            		// starting modo_2_players.
		            		startActivity(new Intent(MainActivity.this,ComparteOCompra_2Jugadores.class));
		            		finish();
		            		return true;
		            	}
		            	
		            	Intent ir_a_play = new Intent(MainActivity.this,modo_2_players.class);
						startActivity(ir_a_play);
						finish();
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	boton2Jugadores.setAlpha(1f);
		            }else{
		            	boton2Jugadores.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		
		
		
		
		botonModoTest.setSoundEffectsEnabled(false);		
		botonModoTest.setOnTouchListener(new View.OnTouchListener() {			
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonModoTest.setAlpha(1f);
		            	reproducirEfecto("efecto_click");
		            	//Comprobacion de compra del modo test; sin compra ni compartido va a ComparteOCompra_2Jugadores
		            	if(ModoTestComprado!=1 && compartidoEstaSesion!=1){	
		            		// The same gate uses ModoTestComprado but leads to the same
		            		// ComparteOCompra_2Jugadores screen; when it is open,
		            		// Pantalla_Un_Jugador starts instead.
		            		startActivity(new Intent(MainActivity.this,ComparteOCompra_2Jugadores.class));
		            		finish();
		            		return true;
		            	}
		            	
		            	Intent ir_a_play = new Intent(MainActivity.this,Pantalla_Un_Jugador.class);
						startActivity(ir_a_play);
						finish();
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonModoTest.setAlpha(1f);
		            }else{
		            	botonModoTest.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
		
		

	}
	
	
	/**
	 * Compares usuario.ultimo_acceso with today's date string and shows the bonus button only when
	 * they differ. A tap stores today's date and adds 5 coins, so the next onCreate on the same
	 * day finds equal strings and hides the button.
	 */
	public void gestionDailyBonus(){
		db= BBDDRecords.getWritableDatabase();
		
		c=db.rawQuery("SELECT ultimo_acceso FROM usuario", null);
		c.moveToFirst();
		
		if(c.getString(0).equals(getDatePhone())){
			//Ocultamos le boton
			botonDaily.setVisibility(View.GONE);	
		}else{
			botonDaily.setVisibility(View.VISIBLE);		
		}
		
		c.close();
		db.close();
		
		botonDaily.setSoundEffectsEnabled(false);
		
		botonDaily.setOnTouchListener(new View.OnTouchListener() {
			 @Override
		     public boolean onTouch(View view, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	botonDaily.setAlpha(1f);
		            	reproducirEfecto("efecto_desbloquear");
		            	//recojo bonus y es sumado al usuario coins y marco ultimo acceso con fecha del sistema
		            	db= BBDDRecords.getWritableDatabase();
		            	
		            	// Neither UPDATE has a WHERE clause, so the date and the +5 coins apply to
		            	// every row of usuario.
		            	db.execSQL("UPDATE usuario SET ultimo_acceso='"+getDatePhone()+"'");
		        			
		        		db.execSQL("UPDATE usuario SET coins=coins+5");
		        			
		        		db.close();
		        			
		        		//Ocultamos le boton
		        		botonDaily.setVisibility(View.INVISIBLE);
		            		        			
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		            	botonDaily.setAlpha(1f);
		            }else{
		            	botonDaily.setAlpha(.7f);
		        			return false;
		            }
					return true;
		        }
		});
		
	}
	
	//Metodo que devuelve el fecha del SO del movil
		private String getDatePhone(){
			// Uses the default time zone and locale. The zero-padded pattern makes same-day
			// strings equal, which gestionDailyBonus depends on, and makes lexicographic order
			// follow the calendar.
			Calendar cal =  new GregorianCalendar();	
			Date date = cal.getTime();		
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    return df.format(date);
		} 
		
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//Se ignora la tecla atras
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// Consuming the back key means the menu can't be left through back at all.
    		return true;
    	}

    	return super.onKeyDown(keyCode,event);
    }
	
	/**
	 * Sets the button labels in upper case. Cases 1 to 4 cover Spanish, English, French and
	 * Portuguese; botonDaily and botonChapas keep their layout text.
	 */
	private void traducciones(int idioma){
		//Traduccion de componentes al idioma seleccionado
				switch(idioma){
					case 1:
						//Espanol
						botonPlay.setText("Jugar".toUpperCase());
						botonIdioma.setText("Idioma".toUpperCase());
						botonTienda.setText("Tienda".toUpperCase());
						botonValora.setText("Valora la App".toUpperCase());
						botonMasApps.setText("Mas Apps".toUpperCase());
						boton2Jugadores.setText("2 Jugadores".toUpperCase());
						botonModoTest.setText("Modo Quiz".toUpperCase());
					break;
					
					case 2:
						//Ingles
						botonPlay.setText("Play".toUpperCase());
						botonIdioma.setText("Language".toUpperCase());
						botonTienda.setText("Shop".toUpperCase());
						botonValora.setText("Rate this App".toUpperCase());						
						botonMasApps.setText("More Apps".toUpperCase());
						boton2Jugadores.setText("2 Players".toUpperCase());
						botonModoTest.setText("Quiz Mode".toUpperCase());
					break;
					
					
					case 3:
						//Frances
						botonPlay.setText("Jouer".toUpperCase());
						botonIdioma.setText("Langue".toUpperCase());
						botonTienda.setText("Boutique".toUpperCase());
						botonValora.setText("Evaluer l'App".toUpperCase());
						botonMasApps.setText("Plus Apps".toUpperCase());
						boton2Jugadores.setText("2 Joueurs".toUpperCase());
						botonModoTest.setText("Mode Quiz".toUpperCase());
					break;
					
					case 4:
						//Portugues
						botonPlay.setText("Jogar".toUpperCase());
						botonIdioma.setText("Lingua".toUpperCase());
						botonTienda.setText("Loja".toUpperCase());
						botonValora.setText("Avalie esta App".toUpperCase());
						botonMasApps.setText("Mais Apps".toUpperCase());
						boton2Jugadores.setText("2 Jogadores".toUpperCase());
						botonModoTest.setText("Modo Quiz".toUpperCase());
					break;
				}
	}
	
	
	/**
	 * On the first launch primera_vez is 0. It is set to 1 before leaving for SeleccionIdiomas, so
	 * later launches skip the redirect.
	 */
	public void comprobacionPrimeraVez(){
		
		//Como es la primera vez se debe de poner el dato que primera_vez=1 para la proeima iteracion 
		//conicida con el almacenado en BBDD y no entre en el if
		db= BBDDRecords.getWritableDatabase();				
		c=db.rawQuery("SELECT primera_vez FROM idioma", null);
		c.moveToFirst();
		if(c.getInt(0)==0){
			//si es un 0 el valor accede a la actividad de idiomas
			//Actualizo el valor de primera vez como que ya accedio a la active
			db.execSQL("UPDATE idioma SET primera_vez=1");
			Intent ir_a_idiomas = new Intent(this,SeleccionIdiomas.class);
			startActivity(ir_a_idiomas);
			finish();
		}
		c.close();
		db.close();		
	}
	
	/**
	 * Looks up a raw resource by name, so the string passed in must match a file under res/raw.
	 * The completion listener releases the player when playback ends.
	 */
	public void reproducirEfecto(String efecto){
	    	if(efectoSonido != null){
	            efectoSonido.release();
	        }
	    	efectoSonido= MediaPlayer.create(MainActivity.this, getResources().getIdentifier(efecto, "raw", getPackageName()));
	    	//se libera al terminar el efecto, aunque la pantalla ya se haya cerrado
	    	efectoSonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer mp) {
	    			mp.release();
	    		}
	    	});
	    	efectoSonido.start();
	    }
	
	/**
	 * onResume sets only HIDE_NAVIGATION, which lacks the FULLSCREEN bit. Each visibility change
	 * the system reports therefore passes this check and reapplies the fuller immersive sticky
	 * flag set.
	 */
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
	protected void onResume() {
	    super.onResume();
	   
		 // Runs on every return to the foreground, because the navigation bar is shown again once
		 // the activity leaves the screen.
		 getWindow()
		    .getDecorView()
		    .setSystemUiVisibility(
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		    );
	}


}
