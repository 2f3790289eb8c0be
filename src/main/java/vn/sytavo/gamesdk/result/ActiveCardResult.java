/*
 * A plain holder of setters and getters with no checks. An unset string is null and an unset
 * number is 0, so callers must check what they read.
 */
package vn.sytavo.gamesdk.result;

/**
 * What the game gets back from a card top-up: the card it sent and the server's reply.
 */
public class ActiveCardResult {

    private String username;
    /**
     * cardType is held as a bare int; no meaning for its values is set here.
     */
    private int cardType;
    private String cardSerial;
    private String cardCode;
    private String statusMessage;
    private String description;
    /**
     * 0 until setStatus runs, so an unset status cannot be told from a reply of 0.
     */
    private int status;
    private String billingCardLogId;
    /**
     * Both amounts stay as strings, so no parsing or rounding happens here; callers parse them in
     * whatever format the server sent.
     */
    private String cardMoney;
    private String money;
    /**
     * transId is held as a string, as given.
     */
    private String transId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBillingCardLogId() {
        return billingCardLogId;
    }

    public void setBillingCardLogId(String billingCardLogId) {
        this.billingCardLogId = billingCardLogId;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
