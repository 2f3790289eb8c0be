/*
 * Gson target for the iap section of ServerConfig, holding a list of IAPProduct entries.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IAPListProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("lst_product_id")
    private List<IAPProduct> listProductId;

    /**
     * Returns null if lst_product_id was absent, because the field has no default list.
     */
    public List<IAPProduct> getListproductId() {
        return listProductId;
    }

}
