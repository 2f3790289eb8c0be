/*
 * Response wrapper that maps the server's _data key onto a BuyCardData field.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class BuyCardResult extends BaseObjectResult {

    @SerializedName("_data")
    BuyCardData _data;
}
