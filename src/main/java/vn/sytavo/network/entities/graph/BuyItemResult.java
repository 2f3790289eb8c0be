/*
 * Response wrapper whose private _data deserializes into BuyItemData and is exposed read-only
 * through get_data.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class BuyItemResult extends BaseObjectResult {

    @SerializedName("_data")
    private BuyItemData _data;

    public BuyItemData get_data() {
        return _data;
    }
}
