/*
 * Response wrapper whose _data key deserializes into a single AccountServiceData, which is null
 * when the key is missing.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class AccountServiceResult extends BaseObjectResult {

	@SerializedName("_data")
	AccountServiceData _data;

	public AccountServiceData get_data() {
		return _data;
	}

}
