/*
 * Response wrapper carrying a UserSession under _data. Unlike most wrappers here, it also lets
 * callers replace that session through set_data.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class AuthResult extends BaseObjectResult {

    @SerializedName("_data")
    UserSession _data;

    public UserSession get_data() {
        return _data;
    }

    public void set_data(UserSession _data) {
        this._data = _data;
    }
}
