package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import vn.sytavo.network.entities.BaseObjectResult;

/**
 * Lớp trả về từ server sau khi kích hoạt thẻ cào
 */
public class CardActiveResult extends BaseObjectResult {

	/**
	 * Null when _data is absent. set_data replaces the whole payload.
	 */
	@SerializedName("_data")
	CardActiveData _data;

	public CardActiveData get_data() {
		return _data;
	}

	public void set_data(CardActiveData _data) {
		this._data = _data;
	}
}
