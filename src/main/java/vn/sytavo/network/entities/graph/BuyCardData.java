package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

/**
 * The _data of the /billing/BuyCard reply.
 */
public class BuyCardData {
	@SerializedName("ResponseStatus")
	private int responseStatus;

	@SerializedName("TransId")
	private String transId;

	@SerializedName("Description")
	private String description;
}
