/*
 * Gson-mapped group of seven TabButton entries, one per key from btn_cs to btn_game, read from the
 * buttons section of ServerConfig.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabButtons implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no defaults. A button key missing from the JSON leaves its field null, so
	 * callers should check the getter result before reading isEnabled or the titles.
	 */
	@SerializedName("btn_cs")
	private TabButton btnCs;

	@SerializedName("btn_inbox")
	private TabButton btnInbox;

	@SerializedName("btn_pay")
	private TabButton btnPay;

	@SerializedName("btn_user")
	private TabButton btnUser;

	@SerializedName("btn_gift")
	private TabButton btnGift;

	@SerializedName("btn_transaction")
	private TabButton btnTransaction;

	@SerializedName("btn_game")
	private TabButton btnGame;

	public TabButton getBtnCs() {
		return btnCs;
	}

	public TabButton getBtnInbox() {
		return btnInbox;
	}

	public TabButton getBtnPay() {
		return btnPay;
	}

	public TabButton getBtnUser() {
		return btnUser;
	}

	public TabButton getBtnGift() {
		return btnGift;
	}

	public TabButton getBtnTransaction() {
		return btnTransaction;
	}

	public TabButton getBtnGame() {
		return btnGame;
	}
}
