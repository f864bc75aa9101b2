/*
 * Gates the two-player mode behind either a social share or a coin purchase. On creation it reads
 * the stored language code from the shared database, then fills two explanatory labels and the
 * share message in that language. The Twitter and Facebook buttons set the local compartido flag
 * and the static MainActivity.compartidoEstaSesion flag, then launch a share intent that prefers
 * the official app and falls back to a web share page. The purchase path checks the coin balance,
 * debits 250 coins and records the purchase in otros. The play button starts the two-player
 * activity only once compartido is 1; otherwise it shows a dialog repeating the two labels.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ComparteOCompra_2Jugadores extends Activity {
	
	Button boton_twitter;
	Button boton_facebook;
	LinearLayout layout_comprar;
	Button boton_play;
	
	TextView tv_comparte;
	TextView tv_compra;
	
	/**
	 * Helper for the same named database the game creates. It is opened and closed around each
	 * read or write rather than kept open.
	 */
	private BBDDRecords BBDDRecords = new BBDDRecords(this, "BBDDRecords", null, 1);
	private SQLiteDatabase db;
    private Cursor c;
	
	int idioma=1; // 1- español // 2-ingles // 3-francés // 4-portugués
    /**
     * Share text for the Twitter button. traducciones overwrites it for codes 1 to 4, so this
     * initial value is used only when the stored code is outside that range.
     */
    String Mensaje="Estoy jugando a dorsal quiz 2018 https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";
	
	/**
	 * Set to 1 by a share click or a successful purchase and checked by the play button. It lasts
	 * only as long as this activity instance.
	 */
	int compartido=0;
	
	/**
	 * Balance read when a purchase is confirmed, kept in a field so the shortfall dialog can show
	 * it.
	 */
	int coinsActuales=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compate_ocompra_2_jugadores);
		

		boton_twitter = findViewById(R.id.button_twitter);
		boton_facebook = findViewById(R.id.button_facebook);
		layout_comprar = findViewById(R.id.Layout_comprar);
		boton_play = findViewById(R.id.button_play);
		
		tv_comparte = findViewById(R.id.textView_textoComparte);
		tv_compra = findViewById(R.id.textView_textoCompra);
		
		//lee el idioma seleccionado 
	   	//abre base de datos y lee el idioma
	   	db = BBDDRecords.getWritableDatabase();
	   	// The seed in BBDDRecords inserts one idioma row, so moveToFirst lands on it before
	   	// getInt(0).
	   	c=db.rawQuery("SELECT idioma FROM idioma", null);
	   	c.moveToFirst();
	   	idioma=c.getInt(0);
	   	c.close();
	   	db.close();
				
				
	   	// Must run after the findViewById calls, because it writes into both labels.
	   	traducciones(idioma);
		
		
		boton_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Both flags are set before the intent starts, so the mode unlocks on click even
				// if the user then abandons the share.
				compartido=1;
				MainActivity.compartidoEstaSesion=1;
				
				String urlToShare=Mensaje;
				
		        boolean twitterAppFound = false;
		        Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

		        // See if official Twitter app is found
		        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
		        for (ResolveInfo info : matches) {
		            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
		                intent.setPackage(info.activityInfo.packageName);
		                twitterAppFound = true;
		                break;
		            }
		        }

		        // As fallback, open the Twitter share page in a browser
		        if (!twitterAppFound) {
		            // Without the app, the send intent is replaced by a browser view of the web
		            // share URL with the message appended.
		            String sharerUrl = "http://twitter.com/share?url=" + urlToShare;
		            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		        }

		        startActivity(intent);
			}
		});
		
		
		boton_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				compartido=1;
				MainActivity.compartidoEstaSesion=1;
				
				// This share sends only the store link, not the localized message held in Mensaje.
				String urlToShare="https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";

		        boolean facebookAppFound = false;
		        Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

		        // See if official Facebook app is found
		        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
		        for (ResolveInfo info : matches) {
		            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
		                intent.setPackage(info.activityInfo.packageName);
		                facebookAppFound = true;
		                break;
		            }
		        }

		        // As fallback, launch sharer.php in a browser
		        if (!facebookAppFound) {
		            // Same fallback as Twitter: the store link is appended to the web sharer
		            // address and opened in a browser.
		            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
		            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		        }

		        startActivity(intent);
			}
		});
		
		
		layout_comprar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//compra 2 jugadores
				
				ejecutarPopUpComprar();
				
			}
		});
		
		 
		boton_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Before any share or purchase, tapping play shows the reminder dialog instead of
				// starting the mode.
				if(compartido==0)
				{
					ejecutarPopUpCompartido();
					
				}else
				{
				    Intent ir_a_play = new Intent(ComparteOCompra_2Jugadores.this, modo_2_players.class);
			        startActivity(ir_a_play);
				}
			}
		});
		
		
		
	}
	
	private void ejecutarPopUpComprar() {  
		 
		 // The No label is placed on the positive button, which only cancels. The Yes label is
		 // placed on the negative button, whose listener performs the purchase.
		 String titulo="Dorsal Quiz 2018" , mensaje="Buy this mode for 250 Coins?",negativo="No", positivo="Yes";
		
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(ComparteOCompra_2Jugadores.this);
			// Setting Dialog Title
		 alertDialog.setTitle(titulo);
		 alertDialog.setMessage(mensaje);
		
		 alertDialog.setPositiveButton(negativo,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                          dialog.cancel();
		                        }
		                    });
			 
		 alertDialog.setNegativeButton(positivo,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		             		            
		                        	//comprueba coins
		         					
		         				    db = BBDDRecords.getWritableDatabase();
		         				    c=db.rawQuery("SELECT coins FROM usuario", null);
		         				    c.moveToFirst();
		         				    coinsActuales=c.getInt(0);
		         				    c.close();
		         				    
		         				    
		         				    // Worked case: with 300 coins the UPDATE leaves 50 and otros2
		         				    // becomes 1; with exactly 250 the balance drops to 0; with 249
		         				    // nothing is written and the shortfall dialog shows 249.
		         				    if(coinsActuales>=250){
		         				    	
		         				    	// Both UPDATEs lack a WHERE clause and rely on usuario and
		         				    	// otros each holding one row.
		         				    	db.execSQL("UPDATE usuario SET coins=coins-250");// descuenta coins al comprar
		         				    	db.execSQL("UPDATE otros SET otros2=1");//comrpa modo dos jugadres
		         				    	
		         				    	// Setting compartido and hiding the share and buy controls
		         				    	// means the play button now goes straight to the mode. The
		         				    	// static flag is set too.
		         				    	compartido=1;
		         				    	//oculta botones
		         				    	tv_comparte.setVisibility(View.INVISIBLE);
		     		        			tv_compra.setVisibility(View.INVISIBLE);
		         				    	boton_facebook.setVisibility(View.INVISIBLE);
		         				    	boton_twitter.setVisibility(View.INVISIBLE);
		         				    	layout_comprar.setVisibility(View.INVISIBLE);
		         				    	
		         				    	MainActivity.compartidoEstaSesion=1;
		         				    	
		         				    }
		         				    else
		         				    {
		         				    	//mensaje insuficientes coins
		         				    	
		         				    	ejecutarPopUpCoinsInsuficientes();
		         				    }
		         				    
		         				    
		         				    // Reached in both branches, so the connection is closed
		         				    // whether or not the purchase happened.
		         				    db.close();	
		         					
		                        }
		                    });
		                    AlertDialog alertDialog2 = alertDialog.create();
		        		
		        			// Showing it
		                    alertDialog2.show();
				
		                    // Applied after show. Touching outside no longer dismisses the dialog,
		                    // but the back key still cancels it.
		                    alertDialog2.setCanceledOnTouchOutside(false);
	}
	
	private void ejecutarPopUpCoinsInsuficientes() {
		
		// Reads coinsActuales, which the purchase callback sets just before calling this.
		String titulo="Dorsal Quiz 2018" , mensaje="Actual Coins: "+coinsActuales+"\nNeed: 250",positivo="OK";
		
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(ComparteOCompra_2Jugadores.this);
			// Setting Dialog Title
		 alertDialog.setTitle(titulo);
		 alertDialog.setMessage(mensaje);
		
		 alertDialog.setPositiveButton(positivo,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                          dialog.cancel();
		                        }
		                    });
		                    AlertDialog alertDialog2 = alertDialog.create();
		        		
		        			// Showing it
		                    alertDialog2.show();
				
		                    alertDialog2.setCanceledOnTouchOutside(false);
		
	}

	private void ejecutarPopUpCompartido() {
		// Joins the current text of the two labels, so the reminder appears in the language
		// traducciones applied.
		String titulo="Dorsal Quiz 2018" , mensaje=tv_comparte.getText()+"\n"+tv_compra.getText(),positivo="OK";
		
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(ComparteOCompra_2Jugadores.this);
			// Setting Dialog Title
		 alertDialog.setTitle(titulo);
		 alertDialog.setMessage(mensaje);
		
		 alertDialog.setPositiveButton(positivo,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                          dialog.cancel();
		                        }
		                    });
		                    AlertDialog alertDialog2 = alertDialog.create();
		        		
		        			// Showing it
		                    alertDialog2.show();
				
		                    alertDialog2.setCanceledOnTouchOutside(false);
		
	}
    
	 /**
	  * For codes 1 to 4 (Spanish, English, French, Portuguese, per the comment) it sets both
	  * labels and the share message. Any other code leaves the labels with their layout text and
	  * Mensaje with its initial value.
	  */
	 private void traducciones(int idioma) {
	        

  		  switch (idioma) {
  		  // 1- español // 2-ingles // 3-francés // 4-portugués
			case 1:
				tv_comparte.setText("Comparte en Twitter o Facebook para debloquear todos los modos durante esta sesion.");
				tv_compra.setText("O compra el modo 2 Jugadores por 250 Coins");
				Mensaje="Estoy jugando a Dorsal Quiz 2018 Football - Descargalo Gratis en Goolge Play https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";
			break;
			
			case 2:
				tv_comparte.setText("Share on Twitter or Facebook to unlock all modes during this session.");
				tv_compra.setText("Or buy mode 2 players for 250 Coins.");
				Mensaje="I'm playing Dorsal Quiz 2018 Football - Download Free at Goolge Play https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";
			break;
			
			case 3:
				tv_comparte.setText("Partagez sur Twitter ou Facebook pour déverrouiller tous les modes pendant cette session.");
				tv_compra.setText("Ou achetez le mode 2 joueurs pour 250 Coins.");
				Mensaje="Je joue Dorsal Quiz 2018 Football - Téléchargement gratuit sur Goolge Play https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";
		    break;
		    
			case 4:
				tv_comparte.setText("Compartilhe no Twitter ou no Facebook para desbloquear todos os modos durante esta sessao.");
				tv_compra.setText("Ou compre o modo 2 jogadores para 250 Coins.");
				Mensaje="Eu estou jogando Dorsal Quiz 2018 Football - Baixe-o Gratuitamente em Goolge Play https://play.google.com/store/apps/details?id=com.lanbezo.adivinaeldorsal";
		    break;
		    

			default:
				
			break;
			}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back starts a new MainActivity and returns true to consume the key; finish is never
	    // called, so this screen stays on the back stack. Every other key goes to the default
	    // handler.
	    boolean result = true;
	    if(keyCode == KeyEvent.KEYCODE_BACK) { 
	    	
		    Intent ir_a_main = new Intent(ComparteOCompra_2Jugadores.this, MainActivity.class);
	        startActivity(ir_a_main);
	    }
	    else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
}
