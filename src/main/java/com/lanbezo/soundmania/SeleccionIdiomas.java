/*
 * Language picker screen: each of the six buttons plays a click sound, overwrites the stored
 * language code in the idioma table through a BBDDRecords helper, and then opens MainActivity.
 * Spanish writes 1, English and USA both write 2, French writes 3, and Portuguese and Brazil both
 * write 4, so each of those pairs leaves the same value behind. The screen hides the navigation
 * bar on create and on resume. The back key also goes to MainActivity instead of closing the
 * screen the usual way.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SeleccionIdiomas extends Activity{

    Button botonEsp;
    Button botonIng;
    Button botonUSA;
    Button botonPort;
    Button botonBra;
    Button botonFra;

    TextView TV_titulo;

    private Button[] botonIdiomas = new Button[6];

    private BBDDRecords        BBDDRecords;

    private SQLiteDatabase db;
    private Cursor c;

    private MediaPlayer efectoSonido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_idiomas);
        ocultarBarraBotones();

        // The helper is built with database name BBDDRecords and version 1. Each click opens a
        // writable connection from it and closes that connection right after its single update.
        BBDDRecords = new BBDDRecords(this,"BBDDRecords",null,1);

        botonEsp = findViewById(R.id.button_esp);
        botonIng = findViewById(R.id.button_ing);
        botonUSA = findViewById(R.id.button_usa);
        botonPort = findViewById(R.id.button_port);
        botonBra = findViewById(R.id.button_bra);
        botonFra = findViewById(R.id.button_fra);

        TV_titulo = findViewById(R.id.textView_titulo);
        // The font is loaded from the app assets by file name, and only the title view uses it.
        Typeface miNuevaFuente = Typeface.createFromAsset(this.getAssets(),"tipoletra.ttf");
        TV_titulo.setTypeface(miNuevaFuente);

        // System click sounds are turned off on every button so that the only sound heard is the
        // effect played by reproducirEfecto.
        botonEsp.setSoundEffectsEnabled(false);
        botonEsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                // The UPDATE has no WHERE clause, so every row of the idioma table gets the value
                // 1.
                db.execSQL("UPDATE idioma SET idioma=1");
                db.close();
                // MainActivity is started on top; this screen is not finished here, so it stays in
                // the back stack.
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

        botonIng.setSoundEffectsEnabled(false);
        botonIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                db.execSQL("UPDATE idioma SET idioma=2");
                db.close();
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

        botonUSA.setSoundEffectsEnabled(false);
        botonUSA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                // Writes 2, the same value as the English button.
                db.execSQL("UPDATE idioma SET idioma=2");
                db.close();
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

        botonFra.setSoundEffectsEnabled(false);
        botonFra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                db.execSQL("UPDATE idioma SET idioma=3");
                db.close();
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

        botonPort.setSoundEffectsEnabled(false);
        botonPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                db.execSQL("UPDATE idioma SET idioma=4");
                db.close();
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

        botonBra.setSoundEffectsEnabled(false);
        botonBra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reproducirEfecto("efecto_click");
                db = BBDDRecords.getWritableDatabase();
                // Writes 4, the same value as the Portuguese button.
                db.execSQL("UPDATE idioma SET idioma=4");
                db.close();
                Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
                startActivity(ir_a_main);
            }
        });

    }

    /**
     * Looks up a raw resource by its name at run time and plays it. The previous player is
     * released first, so quick repeated taps do not keep several players alive at once.
     */
    public void reproducirEfecto(String efecto){
        if(efectoSonido != null){
            efectoSonido.release();
        }
        efectoSonido = MediaPlayer.create(SeleccionIdiomas.this, getResources().getIdentifier(efecto, "raw", getPackageName()));
        //se libera al terminar el efecto, aunque la pantalla ya se haya cerrado
        efectoSonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        efectoSonido.start();
    }

    /**
     * Registers a listener that puts the screen back into sticky immersive mode, with the
     * navigation bar hidden, whenever the system reports that the fullscreen flag was cleared.
     */
    public void ocultarBarraBotones(){
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Example: when the system bars reappear, visibility lacks
                // SYSTEM_UI_FLAG_FULLSCREEN, the AND gives 0, and the hiding flags are applied
                // again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the navigation bar each time the screen comes back to the foreground. The listener
        // set in ocultarBarraBotones handles the bar showing up again later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Back starts MainActivity and returns true, so the default back handling, which would finish
     * this screen, is skipped. Every other key is passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean estado;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent ir_a_main = new Intent(SeleccionIdiomas.this, MainActivity.class);
            startActivity(ir_a_main);
            estado=true;
        }
        else
        {
            estado=super.onKeyDown(keyCode, event);
        }

        return estado;
    }
}
