/*
 * Response wrapper whose _data JSON array is deserialized element by element into a List of
 * TransactionHistoryData; it is null if the key is absent.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.sytavo.network.entities.BaseObjectResult;

public class TransactionHistoryResult extends BaseObjectResult {

    @SerializedName("_data")
    private List<TransactionHistoryData> _data;

    public List<TransactionHistoryData> get_data() {
        return _data;
    }
}
