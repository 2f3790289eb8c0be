/* Stand-in for Google Play's billing service (a store's billing, not to be had here): billing is
 * available, every product asked for is listed with a price, and every purchase is answered unpaid
 * (the user cancelled) unless a test's own call to payNextPurchase lets the next one be paid. */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service {

    private static boolean payNext;
    /** Owned, unconsumed purchases: token -> purchase JSON. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int orders;

    /** A test's own call: the next purchase is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static synchronized boolean isOwned(String purchaseToken) {
        return owned.containsKey(purchaseToken);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Only the inapp type is answered 0; any other type, or an apiVersion below 3,
                // gets 3.
                return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<>();
                int i = 0;
                // Every id asked for gets details, unlike Play, which leaves out products it does
                // not know. Prices come from list position: the first is 22000 ₫, the second 44000
                // ₫.
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    try {
                        details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                                .put("price", (++i * 22000) + " ₫").put("price_currency_code", "VND").toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                Bundle reply = new Bundle();
                reply.putInt("RESPONSE_CODE", 0);
                reply.putStringArrayList("DETAILS_LIST", details);
                return reply;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                // No ownership check is made, unlike Play, which answers 7 for a product already
                // owned.
                Intent screen = new Intent(InAppBillingService.this, PurchaseActivity.class)
                        .putExtra("sku", sku).putExtra("payload", developerPayload).putExtra("packageName", packageName);
                Bundle reply = new Bundle();
                reply.putInt("RESPONSE_CODE", 0);
                reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
                return reply;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle reply = new Bundle();
                reply.putInt("RESPONSE_CODE", 0);
                synchronized (InAppBillingService.class) {
                    reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
                    ArrayList<String> signatures = new ArrayList<>();
                    // Signatures are empty strings, unlike Play, which signs each purchase's data.
                    for (int i = 0; i < owned.size(); i++) signatures.add("");
                    reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                }
                return reply;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (InAppBillingService.class) {
                    return owned.remove(purchaseToken) != null ? 0 : 8;
                }
            }
        };
    }

    /** Play's purchase screen: answers at once, unpaid unless payNextPurchase was called. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent result = new Intent();
            // No purchase screen is shown, and the answer comes at once; payNext lets only one
            // purchase through before it is reset.
            if (!payNext) {
                result.putExtra("RESPONSE_CODE", 1);
                setResult(RESULT_CANCELED, result);
            } else {
                payNext = false;
                try {
                    String token = "token-" + System.nanoTime();
                    String json = new JSONObject().put("orderId", "GPA.0000-" + (++orders))
                            .put("packageName", getIntent().getStringExtra("packageName"))
                            .put("productId", getIntent().getStringExtra("sku"))
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", getIntent().getStringExtra("payload"))
                            .put("purchaseToken", token).toString();
                    synchronized (InAppBillingService.class) {
                        owned.put(token, json);
                    }
                    result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                            .putExtra("INAPP_DATA_SIGNATURE", "");
                    setResult(RESULT_OK, result);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            finish();
        }
    }
}
