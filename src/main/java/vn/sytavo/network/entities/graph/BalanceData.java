/*
 * Balance reply fields read from _data, defaulting to 0, an empty string and 0, so keys the server
 * omits keep those values.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class BalanceData {

    @SerializedName("ResponseStatus")
    private int responseStatus = 0;

    @SerializedName("transId")
    private String transId = "";

    @SerializedName("TotalGameBalance")
    private int totalGameBalance = 0;

    public int getResponseStatus() {
        return responseStatus;
    }

    public int getTotalGameBalance() {
        return totalGameBalance;
    }

    /**
     * Null-safe: a JSON null transId yields an empty string, and any other value has surrounding
     * whitespace trimmed.
     */
    public String getTransId() {
        return transId == null ? "" : transId.trim();
    }
}
