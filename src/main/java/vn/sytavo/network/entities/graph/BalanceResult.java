/*
 * Response wrapper whose _data deserializes into BalanceData, or stays null when the server omits
 * it.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class BalanceResult extends BaseObjectResult {

    @SerializedName("_data")
    BalanceData _data;

    public BalanceData get_data() {
        return _data;
    }
}
