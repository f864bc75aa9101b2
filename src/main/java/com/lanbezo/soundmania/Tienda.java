/*
 * In-app shop screen that talks to the Play billing AIDL service using API version 3. onCreate
 * binds to the service asynchronously, and mServiceConn stores the proxy in mService once it
 * connects. When a finger lifts off any of the five paid buttons, the screen requests a buy intent
 * and launches it with a request code from 1001 to 1005. onActivityResult maps that code back to a
 * coin amount, adds the coins to the usuario table, and consumes the purchase so the product can
 * be bought again. A sixth button opens the coinsGratis screen instead.
 */
package com.lanbezo.soundmania;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AndroidException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tienda extends Activity {

    /**
     * Null until onServiceConnected runs, and null again after a disconnect. comprar and
     * poderComprarDeNuevo call it directly, so they need the bind to have completed first.
     */
    IInAppBillingService mService;

    Button boton1;
    Button boton2;
    Button boton3;
    Button boton4;
    Button boton5;
    Button botonCoinsGratis;

    TextView TV_tienda;

    private SQLiteDatabase db;
    private Cursor c;

    /**
     * Created when the activity object is constructed, before onCreate runs. A database connection
     * is opened from it only later, inside sumaCoins.
     */
    private BBDDRecords BBDDRecords  = new BBDDRecords(this,"BBDDRecords",null,1);

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the binder in a proxy, so the billing calls below run over IPC.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tienda);
        ocultarBarraBotones();

        boton1=findViewById(R.id.button_pago1);
        boton2=findViewById(R.id.button_pago2);
        boton3=findViewById(R.id.button_pago3);
        boton4=findViewById(R.id.button_pago4);
        boton5=findViewById(R.id.button_pago5);
        botonCoinsGratis=findViewById(R.id.button_coinsGratis);

        TV_tienda = findViewById(R.id.textView_textoTienda);
        Typeface miNuevaFuente = Typeface.createFromAsset(getAssets(),"tipoletra.ttf");
        TV_tienda.setTypeface(miNuevaFuente);

        // The language code is read from the static MainActivity.idioma.
        traducciones(MainActivity.idioma);

        // Setting the package limits the bind to the Play Store billing service. BIND_AUTO_CREATE
        // starts that service if needed, and the connection arrives later through mServiceConn.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        // On any event other than ACTION_UP, such as press or move, the button dims to half
        // opacity and the listener returns false. On lift it restores full opacity, starts the
        // purchase and consumes the event.
        boton1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    boton1.setAlpha(1.0f);
                    try {
                        // Request code 1001 ties this purchase to the 10-coin branch in
                        // onActivityResult; buttons 2 to 5 use codes 1002 to 1005.
                        comprar("producto1", "inapp", 1001);
                    } catch (AndroidException e) {
                        e.printStackTrace();
                    }
                    Evento=true;
                }
                else{
                    boton1.setAlpha(0.5f);
                }
                return Evento;
            }

        });

        boton2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    boton2.setAlpha(1.0f);
                    try {
                        comprar("producto2", "inapp", 1002);
                    } catch (AndroidException e) {
                        e.printStackTrace();
                    }
                    Evento=true;
                }
                else{
                    boton2.setAlpha(0.5f);
                }
                return Evento;
            }

        });

        boton3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    boton3.setAlpha(1.0f);
                    try {
                        comprar("producto3", "inapp", 1003);
                    } catch (AndroidException e) {
                        e.printStackTrace();
                    }
                    Evento=true;
                }
                else{
                    boton3.setAlpha(0.5f);
                }
                return Evento;
            }

        });

        boton4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    boton4.setAlpha(1.0f);
                    try {
                        comprar("producto4", "inapp", 1004);
                    } catch (AndroidException e) {
                        e.printStackTrace();
                    }
                    Evento=true;
                }
                else{
                    boton4.setAlpha(0.5f);
                }
                return Evento;
            }

        });

        boton5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    boton5.setAlpha(1.0f);
                    try {
                        // Request code 1005 maps to the largest amount, 500 coins.
                        comprar("producto5", "inapp", 1005);
                    } catch (AndroidException e) {
                        e.printStackTrace();
                    }
                    Evento=true;
                }
                else{
                    boton5.setAlpha(0.5f);
                }
                return Evento;
            }

        });

        botonCoinsGratis.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean Evento=false;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    botonCoinsGratis.setAlpha(1.0f);
                    // Opens the free-coins screen; this button makes no billing call.
                    Intent ir_a_coinsGratis = new Intent(Tienda.this, coinsGratis.class);
                    startActivity(ir_a_coinsGratis);
                    Evento=true;
                }
                else{
                    botonCoinsGratis.setAlpha(0.5f);
                }
                return Evento;
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindService is skipped when mService is null, which happens if the service never
        // connected or has disconnected.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Asks the billing service for a purchase intent for the given SKU and type. A RESPONSE_CODE
     * of 0 means the bundle holds a usable intent, which is launched with reqcode so the result
     * comes back to onActivityResult. Any other code shows a toast instead of a purchase.
     */
    public void comprar(String SKU, String TYPE, int reqcode) throws AndroidException {
        Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU, TYPE, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        if(buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
            // flagsMask, flagsValues and extraFlags are all 0, so the flags of the sender's intent
            // are left as they are.
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    reqcode, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        }
        else {
            switch(buyIntentBundle.getInt("RESPONSE_CODE")) {
                // Code 7 is the billing API's "item already owned" response; it comes back when an
                // earlier purchase of the product has not been consumed.
                case 7:
                    Toast.makeText(this, "Esta Licencia ya esta comprada!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(this, "Error desconocido", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps request codes to coin amounts: 1001 gives 10, 1002 gives 30, 1003 gives 60, 1004 gives
     * 100 and 1005 gives 500. Coins are added before the purchase is consumed. A result other than
     * RESULT_OK, such as a cancel, changes nothing, and request codes not in the switch are
     * ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    sumaCoins(10);
                    poderComprarDeNuevo("producto1");
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    sumaCoins(30);
                    poderComprarDeNuevo("producto2");
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    sumaCoins(60);
                    poderComprarDeNuevo("producto3");
                }
                break;
            case 1004:
                if (resultCode == RESULT_OK) {
                    sumaCoins(100);
                    poderComprarDeNuevo("producto4");
                }
                break;
            case 1005:
                if (resultCode == RESULT_OK) {
                    sumaCoins(500);
                    poderComprarDeNuevo("producto5");
                }
                break;
        }
    }

    /**
     * Asks the service for owned in-app items and consumes every purchase in the returned list,
     * not only the one matching idPago.
     */
    public void poderComprarDeNuevo(String idPago){
        Bundle ownedItems = null;
        try {
            ownedItems = mService.getPurchases(3, getPackageName(), "inapp", idPago);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response != 0) {
            // manejar error
            try {
                throw new Exception("Error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<String> ownedSkus =
                ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        // Each entry is a purchase JSON string. Its token is read from "token", and
        // "purchaseToken" is used when that key is missing.
        for (String sku : ownedSkus) {
            JSONObject o = null;
            try {
                o = new JSONObject(sku);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String token = o.optString("token", o.optString("purchaseToken"));
            try {
                // Consuming removes ownership, so a later getBuyIntent for the product no longer
                // answers with code 7.
                mService.consumePurchase(3, getPackageName(), token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds cantidad to the coins column of every row in usuario using SQL arithmetic, so the
     * database does the addition without the app reading the old value first. Example: coins 25
     * plus cantidad 60 gives 85. The parentheses keep the SQL valid even for a negative amount.
     */
    public void sumaCoins(int cantidad){
        db = BBDDRecords.getWritableDatabase();
        db.execSQL("UPDATE usuario SET coins=coins+(" + cantidad + ")");
        db.close();
    }

    /**
     * Picks the shop text by language code 1 to 4, the same codes SeleccionIdiomas stores. Any
     * other code leaves the text the layout gave the view.
     */
    private void traducciones(int idioma){
        switch(idioma){
            case 1:
                TV_tienda.setText("");
                break;
            case 2:
                TV_tienda.setText("");
                break;
            case 3:
                TV_tienda.setText("");
                break;
            case 4:
                TV_tienda.setText("");
                break;
        }
    }

    /**
     * When the fullscreen flag is cleared, the listener hides navigation again in sticky immersive
     * mode, just as in the language screen.
     */
    public void ocultarBarraBotones(){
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
        // Hides navigation again whenever the shop returns to the foreground, for example after
        // the purchase screen launched by comprar closes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
