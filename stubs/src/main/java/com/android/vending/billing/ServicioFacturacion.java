// Plain stand-in for the store's billing service, bound only by the README's start and the tests
// (main code never creates it). It answers unpaid: getBuyIntent gives RESPONSE_CODE 1 and no
// purchase, until a test's own call to setPaga(true) lets it sell.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServicioFacturacion extends IInAppBillingService.Stub {

    private final Context contexto;
    private boolean paga = false;
    private int ultimoToken = 0;
    /** Owned, not yet consumed purchases: token -> {sku, type}. */
    private final Map<String, String[]> compras = new LinkedHashMap<>();

    public ServicioFacturacion(Context contexto) {
        this.contexto = contexto;
    }

    public void setPaga(boolean paga) {
        this.paga = paga;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle respuesta = new Bundle();
        if (!paga) {
            respuesta.putInt("RESPONSE_CODE", 1);
            return respuesta;
        }
        for (String[] compra : compras.values()) {
            if (compra[0].equals(sku)) {
                respuesta.putInt("RESPONSE_CODE", 7);
                return respuesta;
            }
        }
        // Unlike the store's service, which records a purchase only after the user finishes the
        // buy flow, this stub records it as soon as the buy intent is made.
        String token = "token" + (++ultimoToken);
        compras.put(token, new String[]{sku, type});
        Intent compra = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", sku).putExtra("purchaseToken", token);
        respuesta.putInt("RESPONSE_CODE", 0);
        respuesta.putParcelable("BUY_INTENT", PendingIntent.getActivity(contexto, ultimoToken, compra, PendingIntent.FLAG_IMMUTABLE));
        return respuesta;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> datos = new ArrayList<>();
        for (Map.Entry<String, String[]> compra : compras.entrySet()) {
            if (compra.getValue()[1].equals(type)) {
                datos.add(new JSONObject(Map.of("productId", compra.getValue()[0], "purchaseToken", compra.getKey())).toString());
            }
        }
        Bundle respuesta = new Bundle();
        respuesta.putInt("RESPONSE_CODE", 0);
        respuesta.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datos);
        return respuesta;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return compras.remove(purchaseToken) != null ? 0 : 8;
    }
}
