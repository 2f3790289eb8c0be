/*
 * Gson target for the money section of ServerConfig, holding the lst_exchange_money list of
 * MoneyPackage rates.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListBitxuExchange implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("lst_exchange_money")
    private List<MoneyPackage> listBitxuToGame;

    /**
     * Returns null when the key is absent.
     */
    public List<MoneyPackage> getListBitxuToGame() {
        return listBitxuToGame;
    }
}
