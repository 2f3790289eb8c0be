/*
 * Mutable holder for a card activation reply. Gson fills it from the _data keys, and the setters
 * can change it afterwards. Each getter returns its field as stored, with no trimming or null
 * handling, so absent string keys come back null and absent ints as 0.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class CardActiveData {

	@SerializedName("ResponseStatus")
	private int responseStatus;
	
	/**
	 * The key is TransId with a capital T, unlike the transId key used by the balance and purchase
	 * replies.
	 */
	@SerializedName("TransId")
	private String transId;
	
	/**
	 * Money and CardMoney arrive as strings, so they must be parsed before any arithmetic or
	 * comparison.
	 */
	@SerializedName("Money")
	private String money;
	
	@SerializedName("BillingCardLogId")
	private int billingCardLogId;
	
	@SerializedName("CardMoney")
	private String cardMoney;
	
	@SerializedName("Description")
	private String description;

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getBillingCardLogId() {
		return billingCardLogId;
	}

	public void setBillingCardLogId(int billingCardLogId) {
		this.billingCardLogId = billingCardLogId;
	}

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
