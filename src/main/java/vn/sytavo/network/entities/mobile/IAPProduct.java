/*
 * Gson-mapped in-app product entry with an id, a product id and a name, each returned trimmed.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

 public class IAPProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gson builds this class through its no-argument constructor, so a key missing from the JSON
     * keeps the empty-string default; a JSON null would reach trim() as null.
     */
    @SerializedName("Id")
    private String id = "";

    @SerializedName("ProductId")
    private String productId = "";

    @SerializedName("ProductName")
    private String productName = "";

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getId() {
        return id.trim();
    }

    public String getProductId() {
        return productId.trim();
    }

    public String getProductName() {
        return productName.trim();
    }
}
