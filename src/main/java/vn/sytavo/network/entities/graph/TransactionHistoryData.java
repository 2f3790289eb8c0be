/*
 * One entry in the transaction history list, with the amount and service id as ints and every
 * other field as a string. There are no setters, so Gson alone fills the values.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class TransactionHistoryData {

    @SerializedName("Amount")
    private int amount;

    @SerializedName("CreatedTime")
    private String createdTime;

    @SerializedName("Description")
    private String description;

    @SerializedName("ReferenceID")
    private String referenceId;

    @SerializedName("ServiceID")
    private int serviceId;

    @SerializedName("ServiceName")
    private String serviceName;

    public int getAmount() {
        return amount;
    }

    /**
     * The string getters trim without a null check, so each one throws NullPointerException when
     * its key was absent or null in the JSON. CreatedTime is returned as text and is never parsed
     * into a time.
     */
    public String getCreatedTime() {
        return createdTime.trim();
    }

    public String getDescription() {
        return description.trim();
    }

    public String getReferenceId() {
        return referenceId.trim();
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName.trim();
    }
}
