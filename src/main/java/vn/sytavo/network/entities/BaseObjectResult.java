package vn.sytavo.network.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Base class xử lý kết quả từ Server trả về
 */
public abstract class BaseObjectResult {

    /**
     * Primitive field: a missing _code key leaves it at 0, and a JSON null is skipped rather than
     * set.
     */
    @SerializedName("_code")
    protected int _code ;

    @SerializedName("_message")
    protected String _message;

    public int get_code() {
        return _code;
    }

    public String get_message() {
        return _message;
    }

}
