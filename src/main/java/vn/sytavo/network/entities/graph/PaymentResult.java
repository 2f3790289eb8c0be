package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

/**
 * Class xử lý kết quả trả về khi thực hiện thanh toán.
 */
public class PaymentResult extends BaseObjectResult {

    /**
     * Null when the response has no _data key.
     */
    @SerializedName("_data")
    private PaymentData _data;

    public PaymentData get_data() {
        return _data;
    }
}
