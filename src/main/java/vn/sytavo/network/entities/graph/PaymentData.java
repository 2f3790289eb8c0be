/*
 * Mutable holder for a payment reply. Gson populates it from _data, and the setters can edit it.
 * Getters return the fields untrimmed, so string values may be null when a key was absent.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

/**
 * Class chứa thông tin thanh toán trả về từ Server.
 */
public class PaymentData {

    @SerializedName("ResponseStatus")
    private long responseStatus;

    /**
     * The key is spelled TransId, matching CardActiveData but not the lowercase transId used by
     * BalanceData and BuyItemData.
     */
    @SerializedName("TransId")
    private String transId;

    /**
     * Money and MoneyPartner are stored as the text the server sent, not as numbers, so any amount
     * check needs parsing first.
     */
    @SerializedName("Money")
    private String money;

    @SerializedName("MoneyPartner")
    private String moneyPartner;

    @SerializedName("Description")
    private String description;

    public long getResponseStatus() {
        return responseStatus;
    }

    public String getTransId() {
        return transId;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyPartner() {
        return moneyPartner;
    }

    public String getDescription() {
        return description;
    }

    public void setResponseStatus(long responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyPartner(String moneyPartner) {
        this.moneyPartner = moneyPartner;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
