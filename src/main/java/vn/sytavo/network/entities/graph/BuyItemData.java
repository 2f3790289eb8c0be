/*
 * Purchase reply fields read from _data, with the status and the total balance held as long values
 * rather than int.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class BuyItemData {

    @SerializedName("ResponseStatus")
    private long responseStatus;

    @SerializedName("transId")
    private String transId;

    @SerializedName("TotalGameBalance")
    private long totalGameBalance;

    public long getResponseStatus() {
        return responseStatus;
    }

    /**
     * transId must be present: when the key is missing or null the field is null, and trim()
     * throws NullPointerException.
     */
    public String getTransId() {
        return transId.trim();
    }

    public long getTotalGameBalance() {
        return totalGameBalance;
    }
}
