package com.lanbezo.soundmania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.ServicioFacturacion;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the tests and the start: what a device and the store app would do. */
class Anfitrion {

	/** Lets MediaPlayer know the app's raw sounds and binds the billing stand-in for Tienda's intent. */
	static ServicioFacturacion preparar() {
		MainActivity.compartidoEstaSesion = 0;
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(50, 0));
		ServicioFacturacion facturacion = new ServicioFacturacion(RuntimeEnvironment.getApplication());
		Intent enlace = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				enlace, new ComponentName("com.android.vending", "InAppBillingService"), facturacion);
		return facturacion;
	}

	static SQLiteDatabase bd() {
		return new BBDDRecords(RuntimeEnvironment.getApplication(), "BBDDRecords", null, 1).getWritableDatabase();
	}

	static void sql(String sql) {
		SQLiteDatabase db = bd();
		db.execSQL(sql);
		db.close();
	}

	static int leer(String sql) {
		SQLiteDatabase db = bd();
		android.database.Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int valor = c.getInt(0);
		c.close();
		db.close();
		return valor;
	}

	static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** The menu of a launch after the first one. */
	static MainActivity menu() {
		sql("UPDATE idioma SET primera_vez=1");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void pulsar(View vista) {
		long t = SystemClock.uptimeMillis();
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent iniciada(Activity actividad) {
		return shadowOf(actividad).getNextStartedActivity();
	}

	/** Builds the screen that actividad started, which must be a cls. */
	static <T extends Activity> T siguiente(Activity actividad, Class<T> cls) {
		Intent intent = iniciada(actividad);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Presses the button boton of actividad and builds the screen it starts, which must be a cls. */
	static <T extends Activity> T siguiente(Activity actividad, Class<T> cls, int boton) {
		pulsar(actividad.findViewById(boton));
		return siguiente(actividad, cls);
	}

	/** Presses the button of the latest dialog. */
	static void aceptar(int boton) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
