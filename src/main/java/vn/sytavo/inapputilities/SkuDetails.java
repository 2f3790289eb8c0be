package vn.sytavo.inapputilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as Play lists it (its JSON from getSkuDetails).
 */
public class SkuDetails {
    String mSku;
    String mPrice;
    String mPriceCurrencyCode;
    String mTitle;
    String mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getmPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
