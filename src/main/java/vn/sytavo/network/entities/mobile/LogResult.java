/*
 * Gson-mapped reply with Status, Data and Message strings; only the message getter trims, and the
 * code and data come back exactly as parsed.
 */
package vn.sytavo.network.entities.mobile;

import com.google.gson.annotations.SerializedName;

public class LogResult {

    @SerializedName("Status")
    private String _code = "";

    @SerializedName("Data")
    private String _data = "";

    @SerializedName("Message")
    private String _message = "";

    public String get_code() {
        return _code;

    }

    public String get_data() {
        return _data;
    }

    public String get_message() {
        return _message.trim();
    }
}
