package vn.sytavo.network.rest.graph;

import java.util.Map;

import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.entities.IapProductCache;
import vn.sytavo.network.entities.ServerResult;
import vn.sytavo.network.entities.graph.AuthResult;
import vn.sytavo.network.entities.graph.BalanceResult;
import vn.sytavo.network.entities.graph.BuyItemResult;
import vn.sytavo.network.entities.graph.CardActiveResult;
import vn.sytavo.network.entities.graph.PaymentResult;
import vn.sytavo.network.entities.graph.TransactionHistoryResult;
import vn.sytavo.network.entities.graph.UserProfileResult;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.entities.mobile.ServerConfig;

/**
 * Every call here returns void and reports its result through a callback; each callback extends
 * IBaseCallback, which also carries the failure path.
 */
public interface IGraphService {
    /**
     * This is a separate type from vn.sytavo.network.callback.IGetServerConfigCallback, which is the
     * one IMobileService takes, so the two cannot be swapped.
     */
    interface IGetServerConfigCallback extends IBaseCallback {
        void onSuccess(ServerConfig serverConfig);
    }

    interface IAuthCallback extends IBaseCallback {
        void onSuccess(AuthResult authResult);
    }

    interface IUserSessionCallback extends IBaseCallback{
        void onSuccess(UserSession userSession);
    }

    void getSalt(String clientId, ISaltCallback saltCallback);

    void getAccessToken(String clientId, String clientSecret, IUserSessionCallback userSessionResultCallback);

    void login(String access_token, String username,
               String password, String mcc, String mnc, String os, String device_id,
               IAuthCallback authResultCallback);

    /**
     * The argument order here is user_type, provider, provider_token, but registerOAuth puts
     * provider_token first, so check positions when calling either one.
     */
    void loginOAuth(String access_token, int user_type, String provider, String provider_token,
                    String email, String name, String mcc, String mnc, String os, String device_id, IAuthCallback authResultCallback);

    void register(String access_token, String username, String password,
                  String email, String phone, String os, String device_id,
                  IAuthCallback authResultCallback);

    /**
     * provider_token comes before user_type and provider here, unlike loginOAuth; these are
     * adjacent plain strings that the compiler cannot tell apart.
     */
    void registerOAuth(String access_token, String provider_token, int user_type, String provider,
                       String email, String name, String mcc, String mnc, String os, String device_id, String language_code,
                       IAuthCallback authResultCallback);

    void updateProfile(String session, int gender, String full_name, String birthday, String email,
                       String phone, String address, String avatar_url, String os, String device_id, String app_version,
                       IServerResultCallback serverResultCallback);

    /**
     * This takes both an access token and a session, plus a hash, while updateProfile takes only
     * the session.
     */
    void updatePassword(String access_token, String session, String old_password, String new_password, String hash,
                        String os, String device_id, String app_version, IServerResultCallback serverResultCallback);

    /**
     * No session or token is passed here, unlike updateProfile, and the same holds for getBalance
     * and getTransactionHistory.
     */
    void getUserProfile(IUserProfileCallback userProfileCallback);

    void buyItem(String userId, String serverId, String productId, String characterId, String characterName,
                 long amount, String currency, String transactionId, String description, String extraData,
                 String signatureVerify, String signedRequest, String os, String device_id, String language_code,
                 String affiliate, String appVersion, IBuyItemCallback buyItemCallback);

    /**
     * This reports through the same callback type as buyItem, but the form fields come prebuilt in
     * the map and this signature does not check their names.
     */
    void buyItemWithMapBody(final Map<String, String> body, final IBuyItemCallback buyItemCallback);

    void buyItemIAP(int clientType, final String deviceId, final int quantity, final String transactionId, final String productId,
                    final String description, final String currency, final String serverId, final String userId,
                    final String characterId, final String characterName, final String dataPurchase,
                    final String dataSignature,
                    final String goodId, final String publicKey,
                    final String signatureVerify, final String signedRequest, final String os,
                    final String hardware, final String appsflyerId, final String appVersion,
                    final String languageCode, final String affiliate, final String extraData,
                    final IBuyItemIAPCallback buyItemIAPCallback);

    void getBalance(IBalanceCallback balanceCallback);

    void getTransactionHistory(ITransactionHistoryCallback transactionHistoryCallback);

    void useCard(String cardSerial, String cardCode, String cardType, int region, long time_stamp, String userId,
                 String serverId, String characterId, String characterName, String signature, String access_token,
                 String os, String deviceId, String signedRequest, String language_code, String appVersion,
                 IUseCardCallback useCardCallback);

    /**
     * The parameter list is identical to useCard and both report through IUseCardCallback, so only
     * the method chosen tells the two operations apart.
     */
    void useCardAndTopup(String cardSerial, String cardCode, String cardType, int region, long time_stamp,
                         String userId, String serverId, String characterId, String characterName, String signature,
                         String access_token, String os, String deviceId, String signedRequest, String language_code,
                         String appVersion, IUseCardCallback useCardCallback);

    interface ISaltCallback extends IBaseCallback {
        void onSuccess(String salt);
    }

    interface IUserProfileCallback extends IBaseCallback {
        void onSuccess(UserProfileResult userProfileResult);
    }

    interface IServerResultCallback extends IBaseCallback {
        void onSuccess(ServerResult serverResult);
    }

    interface IBalanceCallback extends IBaseCallback {
        void onSuccess(BalanceResult balanceResult);
    }

    interface ITransactionHistoryCallback extends IBaseCallback {
        void onSuccess(TransactionHistoryResult transactionHistoryResult);
    }

    interface IUseCardCallback extends IBaseCallback {
        void onSuccess(CardActiveResult cardActiveResult);
    }

    interface IBuyItemCallback extends IBaseCallback {
        void onSuccess(BuyItemResult buyItemResult);
    }

    interface IBuyItemIAPCallback extends IBaseCallback {
        /**
         * This extra onFailure overload hands back the cached IapProductCache with the error, so a
         * failed store purchase still reaches the caller with its product record.
         */
        void onFailure(int code, String msg, IapProductCache purchase);
        void onSuccess(PaymentResult paymentResult);
    }
}
