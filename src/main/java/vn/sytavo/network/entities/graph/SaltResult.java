package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

/**
 * Lớp chứa dữ liệu muối trả về từ server
 */
public class SaltResult extends BaseObjectResult {
    
    @SerializedName("_data")
    private String _data = "";

    /**
     * The empty default only covers a missing key. An explicit JSON null makes trim() throw.
     */
    public String get_data() {
        return _data.trim();
    }

    @Override
    public String toString() {
        return _data;
    }
}
