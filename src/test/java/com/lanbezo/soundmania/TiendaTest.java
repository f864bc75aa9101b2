/*
 * Exercises the shop screen against the billing service returned by preparar, judging each
 * purchase by its toast and by the coins column of the usuario table, which holds 75 before any
 * purchase. setUp opens Tienda from the menu through button_tienda. A test that calls
 * setPaga(true) lets the service sell, and the shop's result is fed back by hand through
 * onActivityResult.
 */
package com.lanbezo.soundmania;

import static com.lanbezo.soundmania.Anfitrion.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.ServicioFacturacion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TiendaTest {

	ServicioFacturacion facturacion;
	Tienda tienda;

	@Before
	public void setUp() {
		// The service is kept so a test can switch it to paying; sinPagoNoHayCoins depends on it
		// being left unpaid.
		facturacion = preparar();
		tienda = siguiente(menu(), Tienda.class, R.id.button_tienda);
	}

	@Test
	public void sinPagoNoHayCoins() {
		pulsar(tienda.findViewById(R.id.button_pago1));
		// An unpaid service answers getBuyIntent with RESPONSE_CODE 1, which gives this toast and
		// leaves the 75 coins untouched.
		assertEquals("Error desconocido", ShadowToast.getTextOfLatestToast());
		assertEquals(75, leer("SELECT coins FROM usuario"));
	}

	@Test
	public void unPaqueteCompradoSumaSusCoinsYSePuedeComprarDeNuevo() {
		facturacion.setPaga(true);
		for (int vez = 1; vez <= 2; vez++) {
			pulsar(tienda.findViewById(R.id.button_pago3));
			ShadowActivity.IntentSenderRequest compra = shadowOf(tienda).getLastIntentSenderRequest();
			assertEquals(1003, compra.requestCode);
			assertEquals("producto3", iniciada(tienda).getStringExtra("productId"));
			// Passing RESULT_OK back completes the purchase: the coins go to 135, then 195. The
			// second round can buy again only because the shop consumed the first token, since
			// getBuyIntent answers 7 while the service still holds producto3.
			tienda.onActivityResult(compra.requestCode, Activity.RESULT_OK, new Intent());
			assertEquals(75 + 60 * vez, leer("SELECT coins FROM usuario"));
		}
	}

	@Test
	public void unaCompraSinResultadoYaEstaComprada() {
		facturacion.setPaga(true);
		pulsar(tienda.findViewById(R.id.button_pago2));
		// The first press already makes the service hold the purchase, but no result is fed back,
		// so the second press gets RESPONSE_CODE 7 and this toast.
		pulsar(tienda.findViewById(R.id.button_pago2));
		assertEquals("Esta Licencia ya esta comprada!", ShadowToast.getTextOfLatestToast());
		assertEquals(75, leer("SELECT coins FROM usuario"));
	}

	@Test
	public void coinsGratisDa20CoinsUnaVez() {
		coinsGratis gratis = siguiente(tienda, coinsGratis.class, R.id.button_coinsGratis);
		pulsar(gratis.findViewById(R.id.button_valorar));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.futbolQuiz", iniciada(gratis).getDataString());
		// Rating adds 20 coins, so 75 becomes 95.
		assertEquals(95, leer("SELECT coins FROM usuario"));
		// Opening the free coins screen again shows the rating button hidden, so the reward can be
		// taken only once.
		assertEquals(View.GONE, siguiente(tienda, coinsGratis.class, R.id.button_coinsGratis).findViewById(R.id.button_valorar).getVisibility());
	}
}
