/*
 * Response wrapper whose _data deserializes into UserProfileData, which is null when the server
 * omits the key.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

public class UserProfileResult extends BaseObjectResult {

	@SerializedName("_data")
	UserProfileData _data;

	public UserProfileData get_data() {
		return _data;
	}

}
