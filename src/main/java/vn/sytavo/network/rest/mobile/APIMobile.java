/*
 * Declares the Retrofit endpoints of a mobile backend: four form-encoded POSTs to the same
 * listener path and one to billing/InputIAP. Each returns a Retrofit Call, and MobileService
 * enqueues the four listener calls; sendLog and sendLogInAppPurchase take their body as a string
 * map through @FieldMap.
 */
package vn.sytavo.network.rest.mobile;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import vn.sytavo.network.entities.mobile.LogResult;
import vn.sytavo.network.entities.mobile.PromoteAppResult;
import vn.sytavo.network.entities.mobile.ServerConfig;

public interface APIMobile {
    // request server get runtime config
    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    @FormUrlEncoded
    @POST("sdk/listener.ashx")
    Call<ServerConfig> getServerConfig(
            @Field("m") String m,
            @Field("os") String os,
            @Field("ClientId") String client_id,
            @Field("packagename") String package_name,
            @Field("userinfo") String user_info,
            @Field("version_name") String version_name,
            @Field("version_code") String version_code
    );

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    @FormUrlEncoded
    @POST("sdk/listener.ashx")
    Call<LogResult> sendLog(
            @FieldMap Map<String, String> params);

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    @FormUrlEncoded
    @POST("sdk/listener.ashx")
    Call<LogResult> sendGcmDeviceToken(
            @Field("m") String m,
            @Field("device_token") String device_token,
            @Field("account_id") String account_id,
            @Field("myg_tracking_id") String myg_tracking_id,
            @Field("myg_os") String myg_os,
            @Field("myg_client_id") String myg_client_id,
            @Field("myg_package_name") String myg_package_name
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * that the base URL carries, unlike the three listener calls above.
     */
    @FormUrlEncoded
    @POST("/sdk/listener.ashx")
    Call<PromoteAppResult> getListPromoteApps(
            @Field("m") String m,
            @Field("device_os") String myg_os,
            @Field("client_id") String myg_client_id,
            @Field("packagename") String myg_package_name,
            @Field("userinfo") String userinfo
    );


    /**
     * access_token goes in the URL query string, while the log map forms the form-encoded body.
     */
    @FormUrlEncoded
    @POST("billing/InputIAP")
    Call<LogResult> sendLogInAppPurchase(
            @Query("access_token") String access_token,
            @FieldMap Map<String, String> log
    );
}
