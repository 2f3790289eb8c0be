/*
 * Gson-mapped exchange package that gives one named amount in several units (VND, BITxu, USD and
 * in-game money), all kept as strings.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyPackage implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Name")
    private String name = "";

    @SerializedName("VND")
    private String vnd = "";

    @SerializedName("BITxu")
    private String bitXu = "";

    @SerializedName("USD")
    private String usd = "";

    @SerializedName("MoneyInGame")
    private String moneyInGame = "";

    /**
     * Each getter trims its value. The values stay text, so callers must parse them into numbers,
     * and a key missing from the JSON yields an empty string.
     */
    public String getName() {
        return name.trim();
    }

    public String getVnd() {
        return vnd.trim();
    }

    public String getBitXu() {
        return bitXu.trim();
    }

    public String getUsd() {
        return usd.trim();
    }

    public String getMoneyInGame() {
        return moneyInGame.trim();
    }
}
