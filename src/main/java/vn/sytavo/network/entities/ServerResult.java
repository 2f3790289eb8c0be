/*
 * Server response whose _data payload is kept as a plain string, next to the inherited code and
 * message.
 */
package vn.sytavo.network.entities;

import com.google.gson.annotations.SerializedName;

public class ServerResult extends BaseObjectResult {

    @SerializedName("_data")
    String _data;

    public String get_data() {
        return _data;
    }

}
