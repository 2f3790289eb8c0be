/*
 * Gson-mapped record of one account's service entry, pairing account, service and agency ids with
 * their names and a creation time. There are no setters, so only deserialization fills the fields.
 * Missing int keys stay 0, missing strings stay null, and each getter returns its field unchanged.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Class chứa thông tin dịch vụ của tài khoản trả về từ Server.
 */
public class AccountServiceData {

    @SerializedName("AccountId")
    private int accountId;

    @SerializedName("AccountName")
    private String accountName;

    @SerializedName("ServiceId")
    private int serviceId;

    @SerializedName("ServiceName")
    private String serviceName;

    @SerializedName("AgencyId")
    private int agencyId;

    /**
     * Gson turns CreateTime into a Date using the date format of the Gson instance in use; text it
     * cannot parse makes deserialization fail.
     */
    @SerializedName("CreateTime")
    private Date createTime;

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
