/*
 * Declares the HTTP endpoints that Retrofit turns into requests. Each method returns an unexecuted
 * Call, sent only by execute or enqueue, whose response body the converter decodes into the
 * declared result type. Authentication calls put client_id and client_secret in the URL query and
 * the credentials in a form body. Account and billing calls put access_token in the query instead,
 * and some also repeat the client credentials as form fields. Most form requests include the same
 * five fields UserAgent, channelId, RefCode, Agent and Platform.
 */
package vn.sytavo.network.rest.graph;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import vn.sytavo.network.entities.ServerResult;
import vn.sytavo.network.entities.graph.AccountServiceResult;
import vn.sytavo.network.entities.graph.AuthResult;
import vn.sytavo.network.entities.graph.BalanceResult;
import vn.sytavo.network.entities.graph.BuyCardResult;
import vn.sytavo.network.entities.graph.BuyItemResult;
import vn.sytavo.network.entities.graph.CardActiveResult;
import vn.sytavo.network.entities.graph.PaymentResult;
import vn.sytavo.network.entities.graph.SaltResult;
import vn.sytavo.network.entities.graph.TransactionHistoryResult;
import vn.sytavo.network.entities.graph.UserProfileResult;
import vn.sytavo.network.entities.graph.UserSession;

public interface APIGraph {

    @FormUrlEncoded
    @POST("/authentication/salt")
    Call<SaltResult> getSalt(@Query("client_id") String appId,
                             @Query("client_secret") String clientSecret,
                             @Field("username") String username);

    @FormUrlEncoded
    @POST("/authentication/login")
    Call<AuthResult> login(@Query("client_id") String appId,
                           @Query("client_secret") String clientSecret,
                           @Field("username") String username,
                           @Field("password") String password,
                           @Field("UserAgent") String deviceId,
                           @Field("channelId") String channelId,
                           @Field("RefCode") String refCode,
                           @Field("Agent") String agent,
                           @Field("Platform") String platform);

    /**
     * oauthType is a primitive int, so it is always sent, for example 2 becomes "OauthType=2".
     * Unlike registerOAuth, this call sends OAuthFullname and no username field.
     */
    @FormUrlEncoded
    @POST("/authentication/loginoauth")
    Call<AuthResult> loginOAuth(@Query("client_id") String appId,
                                @Query("client_secret") String clientSecret,
                                @Field("OauthEmail") String oauthEmail,
                                @Field("OauthType") int oauthType,
                                @Field("OAuthUsername") String oauthUserName,
                                @Field("OAuthUserid") String oauthUserId,
                                @Field("OAuthFullname") String oauthFullName,
                                @Field("UserAgent") String deviceId,
                                @Field("channelId") String channelId,
                                @Field("RefCode") String refCode,
                                @Field("Agent") String agent,
                                @Field("Platform") String platform);

    /**
     * Takes the same fields as login and differs only in path. Form names go on the wire exactly
     * as written and are case-sensitive, such as lower-case "username" beside "UserAgent".
     */
    @FormUrlEncoded
    @POST("/authentication/createandauthenticate")
    Call<AuthResult> register(@Query("client_id") String appId,
                              @Query("client_secret") String client_secret,
                              @Field("username") String username,
                              @Field("password") String password,
                              @Field("UserAgent") String deviceId,
                              @Field("channelId") String channelId,
                              @Field("RefCode") String refCode,
                              @Field("Agent") String agent,
                              @Field("Platform") String platform);

    /**
     * Compared with loginOAuth, this adds a plain username field and drops OAuthFullname. All
     * other OAuth fields keep the same form names, and OauthType is again always sent.
     */
    @FormUrlEncoded
    @POST("/authentication/createaccountoauth")
    Call<AuthResult> registerOAuth(@Query("client_id") String appId,
                                   @Query("client_secret") String client_secret,
                                   @Field("username") String username,
                                   @Field("OauthEmail") String oauthEmail,
                                   @Field("OauthType") int oauthType,
                                   @Field("OAuthUsername") String oauthUsername,
                                   @Field("OAuthUserid") String oauthUserid,
                                   @Field("UserAgent") String deviceId,
                                   @Field("channelId") String channelId,
                                   @Field("RefCode") String refCode,
                                   @Field("Agent") String agent,
                                   @Field("Platform") String platform);

    /**
     * Authorized by the access_token query parameter rather than client credentials. The body
     * carries username, oldPassword and newPassword, plus the five shared fields.
     */
    @FormUrlEncoded
    @POST("/user/updatepassword")
    Call<ServerResult> updatePassword(@Query("access_token") String accessToken,
                                      @Field("username") String username,
                                      @Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword,
                                      @Field("UserAgent") String deviceId,
                                      @Field("channelId") String channelId,
                                      @Field("RefCode") String refCode,
                                      @Field("Agent") String agent,
                                      @Field("Platform") String platform);

    /**
     * gender is an int and is always sent, while the string profile fields are sent as given. Any
     * birthday format is left to the caller, since this method converts nothing.
     */
    @FormUrlEncoded
    @POST("/user/update")
    Call<ServerResult> updateProfile(@Query("access_token") String accessToken,
                                     @Field("fullname") String fullName,
                                     @Field("gender") int gender,
                                     @Field("address") String address,
                                     @Field("phoneNumber") String phoneNumber,
                                     @Field("emailUser") String email,
                                     @Field("birthday") String birthday,
                                     @Field("UserAgent") String deviceId,
                                     @Field("channelId") String channelId,
                                     @Field("RefCode") String refCode,
                                     @Field("Agent") String agent,
                                     @Field("Platform") String platform);

    @GET("/me")
    Call<UserProfileResult> getUserProfile(@Query("access_token") String accessToken);

    /**
     * A GET carrying only the access token in the query string.
     */
    @GET("/billing/GetBalance")
    Call<BalanceResult> getBalance(@Query("access_token") String accessToken);

    @POST("/user/getservices")
    Call<AccountServiceResult> getAccountService(@Query("access_token") String accessToken);

    @POST("accountserver")
    Call<AccountServiceResult> getAccountService();

    /**
     * A GET returning the transaction history for the token's account.
     */
    @GET("/billing/GetHistory")
    Call<TransactionHistoryResult> getTransaction(@Query("access_token") String accessToken);

    /**
     * cardType and transId are primitives, so both are always present. transId is written in
     * decimal, for example 42L becomes "transId=42". The client credentials go in the form body
     * here, not the query.
     */
    @FormUrlEncoded
    @POST("/billing/UseCard")
    Call<CardActiveResult> useCard(@Query("access_token") String accessToken,
                                   @Field("client_id") String client_id,
                                   @Field("client_secret") String client_secret,
                                   @Field("AccountName") String accountName,
                                   @Field("CardCode") String cardCode,
                                   @Field("CardSerial") String cardSerial,
                                   @Field("CardType") int cardType,
                                   @Field("transId") long transId,
                                   @Field("roleid") String roleid,
                                   @Field("characterName") String character,
                                   @Field("serverid") String server,
                                   @Field("serverName") String serverName,
                                   @Field("packetprice") String price,
                                   @Field("extradata") String additionalData,
                                   @Field("UserAgent") String deviceId,
                                   @Field("channelId") String channelId,
                                   @Field("RefCode") String refCode,
                                   @Field("Agent") String agent,
                                   @Field("Platform") String platform);

    /**
     * Takes exactly the same parameters and form names as useCard; only the path differs. Which
     * behaviour runs is decided solely by the endpoint called.
     */
    @FormUrlEncoded
    @POST("/billing/UseCardAndTopup")
    Call<CardActiveResult> useCardAndTopup(@Query("access_token") String accessToken,
                                           @Field("client_id") String client_id,
                                           @Field("client_secret") String client_secret,
                                           @Field("AccountName") String accountName,
                                           @Field("CardCode") String cardCode,
                                           @Field("CardSerial") String cardSerial,
                                           @Field("CardType") int cardType,
                                           @Field("transId") long transId,
                                           @Field("roleid") String roleid,
                                           @Field("characterName") String character,
                                           @Field("serverid") String server,
                                           @Field("serverName") String serverName,
                                           @Field("packetprice") String price,
                                           @Field("extradata") String additionalData,
                                           @Field("UserAgent") String deviceId,
                                           @Field("channelId") String channelId,
                                           @Field("RefCode") String refCode,
                                           @Field("Agent") String agent,
                                           @Field("Platform") String platform);

    /**
     * Amount and Quantity are strings and are sent unchanged, so no numeric check or formatting
     * happens here. The rest of the body matches the card calls.
     */
    @FormUrlEncoded
    @POST("/billing/BuyCard")
    Call<BuyCardResult> buyCard(@Query("access_token") String accessToken,
                                @Field("client_id") String client_id,
                                @Field("client_secret") String client_secret,
                                @Field("AccountName") String accountName,
                                @Field("MoneyPartner") String moneyPartner,
                                @Field("Amount") String amount,
                                @Field("Quantity") String quantity,
                                @Field("CardType") int cardType,
                                @Field("transId") long transId,
                                @Field("roleid") String roleid,
                                @Field("characterName") String character,
                                @Field("serverid") String server,
                                @Field("serverName") String serverName,
                                @Field("packetprice") String price,
                                @Field("extradata") String additionalData,
                                @Field("UserAgent") String deviceId,
                                @Field("channelId") String channelId,
                                @Field("RefCode") String refCode,
                                @Field("Agent") String agent,
                                @Field("Platform") String platform);

    /**
     * The form encoding percent-escapes the iapjson, iaptoken and iapsignature strings, for
     * example "{" becomes "%7B", so the caller should pass them unescaped. myg_logaction and
     * IAPType are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("/billing/InputIAP")
    Call<PaymentResult> sendDataInAppPurchase(@Query("access_token") String accessToken,
                                              @Field("client_id") String client_id,
                                              @Field("client_secret") String client_secret,
                                              @Field("myg_logaction") int myg_logaction,
                                              @Field("AccountName") String accountName,
                                              @Field("IAPType") int IAPType,
                                              @Field("OrderId") String OrderId,
                                              @Field("ProductId") String ProductId,
                                              @Field("PacketName") String PacketName,
                                              @Field("PartnerUser") String PartnerUser,
                                              @Field("PartnerAmount") String PartnerAmount,
                                              @Field("PartnerCurrency") String PartnerCurrency,
                                              @Field("PurchaseTime") String PurchaseTime,
                                              @Field("iaptoken") String iaptoken,
                                              @Field("iapjson") String iapjson,
                                              @Field("iapsignature") String iapsignature,
                                              @Field("roleid") String roleid,
                                              @Field("characterName") String character,
                                              @Field("serverid") String server,
                                              @Field("serverName") String serverName,
                                              @Field("packetprice") String price,
                                              @Field("extradata") String additionalData,
                                              @Field("UserAgent") String deviceId,
                                              @Field("channelId") String channelId,
                                              @Field("RefCode") String refCode,
                                              @Field("Agent") String agent,
                                              @Field("Platform") String platform);

    /**
     * code is sent twice, in the query string and in the form body, from two separate arguments.
     * Nothing here makes them equal. It uses client credentials rather than an access token, and
     * its result is decoded as a UserSession.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token")
    Call<UserSession> getAccessToken(@Query("client_id") String client_id,
                                     @Query("client_secret") String client_secret,
                                     @Query("code") String code,
                                     @Field("code") String code_,
                                     @Field("redirect_uri") String redirect_uri);

    /**
     * Body fields follow parameter order. Here the five shared fields come before roleid and the
     * other role fields, unlike the other billing calls. transdate, accountIP and itemprice are
     * strings preformatted by the caller.
     */
    @FormUrlEncoded
    @POST("/billing/BuyItems")
    Call<BuyItemResult> buyItem(@Query("access_token") String accessToken,
                                @Field("client_id") String client_id,
                                @Field("client_secret") String client_secret,
                                @Field("itemcode") String itemCode,
                                @Field("itemprice") String itemPrice,
                                @Field("accountIP") String accountIP,
                                @Field("description") String description,
                                @Field("transdate") String transDate,
                                @Field("transId") long transId,
                                @Field("UserAgent") String deviceId,
                                @Field("channelId") String channelId,
                                @Field("RefCode") String refCode,
                                @Field("Agent") String agent,
                                @Field("Platform") String platform,
                                @Field("roleid") String roleid,
                                @Field("characterName") String character,
                                @Field("serverid") String server,
                                @Field("serverName") String serverName,
                                @Field("packetprice") String price,
                                @Field("extradata") String additionalData);

    /**
     * Posts to the same path as buyItem. Each map entry becomes a form field after client_id and
     * client_secret, and an empty map sends only those two. Retrofit throws
     * IllegalArgumentException when building the request if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("/billing/BuyItems")
    Call<BuyItemResult> buyItemWithMapBody(@Query("access_token") String accessToken,
                                @Field("client_id") String client_id,
                                @Field("client_secret") String client_secret,
                                @FieldMap Map<String, String> body);
}
