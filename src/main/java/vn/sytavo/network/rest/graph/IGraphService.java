/*
 * Declares the asynchronous account, profile, payment and card operations of a service. Each
 * returns void and reports through a callback interface nested here. Every callback extends
 * IBaseCallback, which supplies an onFailure taking a code and a message, and adds one onSuccess
 * typed to the operation's result. The long parameter lists are positional strings, so two
 * arguments of the same type can be swapped without a compile error. Most of the methods carry the
 * same five client fields, user_agent, channel_id, ref_code, agent and platform, in that order.
 */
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

public interface IGraphService {
    /**
     * This is a separate type from vn.sytavo.network.callback.IGetServerConfigCallback, which is the
     * one IMobileService takes, so the two cannot be swapped.
     */
    interface IGetServerConfigCallback extends IBaseCallback {
        void onSuccess(ServerConfig serverConfig);
    }

    /**
     * Shared by login, loginOAuth, register and registerOAuth, so all four deliver an AuthResult.
     */
    interface IAuthCallback extends IBaseCallback {
        void onSuccess(AuthResult authResult);
    }

    /**
     * Used only by getAccessToken, the one call here that yields a UserSession.
     */
    interface IUserSessionCallback extends IBaseCallback{
        void onSuccess(UserSession userSession);
    }

    /**
     * Takes the user name alone and hands back the salt as a plain String through ISaltCallback.
     */
    void getSalt(String user_name, ISaltCallback onSaltCallback);

    /**
     * Both arguments are plain strings in the order code, then redirect_uri; the result is a
     * UserSession rather than the AuthResult the login calls return.
     */
    void getAccessToken(String code, String redirect_uri, IUserSessionCallback onUserSessionCallback);

    /**
     * The five fields after password recur in this order across the register, profile, purchase
     * and card calls below.
     */
    void login(String username, String password, String user_agent, String channel_id, String ref_code,
               String agent, String platform, IAuthCallback onAuthCallback);

    /**
     * oauth_type is the only non-string argument; the four OAuth strings around it can be swapped
     * by mistake without a compile error.
     */
    void loginOAuth(String oauth_email, int oauth_type, String oauth_username, String oauth_user_id,
                    String oauth_full_name, String user_agent, String channel_id, String ref_code,
                    String agent, String platform, IAuthCallback onAuthCallback);

    /**
     * Has exactly login's parameter list and callback, so calling one in place of the other still
     * compiles.
     */
    void register(String username, String password, String user_agent, String channel_id, String ref_code,
                  String agent, String platform, IAuthCallback onAuthCallback);

    /**
     * The new account's username comes first, then the OAuth fields in loginOAuth's order.
     */
    void registerOAuth(String username, String oauth_email, int oauth_type, String oauth_username,
                       String oauth_userid, String oauth_fullname, String user_agent, String channel_id,
                       String ref_code, String agent, String platform, IAuthCallback onAuthCallback);

    /**
     * Takes no username or password; the outcome arrives as a generic ServerResult through
     * IServerResultCallback, as it does for updatePassword.
     */
    void updateProfile(String full_name, int gender, String address, String phone_number, String email_user,
                       String birthday, String user_agent, String channel_id, String ref_code, String agent,
                       String platform, IServerResultCallback onServerResultCallback);

    void updatePassword(String username, String old_password, String new_password, String user_agent,
                        String channel_id, String ref_code, String agent, String platform,
                        IServerResultCallback onServerResultCallback);

    /**
     * No session or token is passed here: as in every call that needs one, the current user's
     * access token is used.
     */
    void getUserProfile(IUserProfileCallback onUserProfileCallback);

    /**
     * Prices, both item_price and packet_price, are passed as strings while trans_id is a long;
     * the client fields sit in the middle, before the role and server fields.
     */
    void buyItem(String item_code, String item_price, String account_ip, String description, String transdate,
                 long trans_id, String user_agent, String channel_id, String ref_code, String agent,
                 String platform, String role_id, String character_name, String server_id, String server_name,
                 String packet_price, String extra_data, IBuyItemCallback onBuyItemCallback);

    /**
     * Takes the whole request as one string map and returns through the same IBuyItemCallback as
     * buyItem.
     */
    void buyItemWithMapBody(Map<String, String> item_data, IBuyItemCallback onBuyItemCallback);

    /**
     * Reports through IBuyItemIAPCallback, the only callback here whose failure can also carry an
     * IapProductCache.
     */
    void buyItemIAP(int action, String account_name, int iap_type, String order_id, String product_id,
                    String packet_name, String partner_user, String partner_amount, String partner_currency,
                    String purchase_time, String purchase_token, String purchase_original_json,
                    String purchase_signature, String role_id, String character_name, String server_id,
                    String server_name, String packet_price, String extra_data, String user_agent,
                    String channel_id, String ref_code, String agent, String platform,
                    IBuyItemIAPCallback onBuyItemIAPCallback);

    void getBalance(IBalanceCallback onBalanceCallback);

    void getTransactionHistory(ITransactionHistoryCallback onTransactionHistoryCallback);

    /**
     * useCardAndTopup has this exact parameter list and also returns a CardActiveResult, so the
     * method name is the only thing telling the two requests apart.
     */
    void useCard(String account_name, String card_code, String card_serial, int card_type,
                 long transaction_id, String role_id, String character_name, String server_id,
                 String server_name, String packet_price, String extra_data, String user_agent,
                 String channel_id, String ref_code, String agent, String platform,
                 IUseCardCallback onUseCardCallback);

    void useCardAndTopup(String account_name, String card_code, String card_serial, int card_type,
                         long transaction_id, String role_id, String character_name, String server_id,
                         String server_name, String packet_price, String extra_data, String user_agent,
                         String channel_id, String ref_code, String agent, String platform,
                         IUseCardCallback onUseCardCallback);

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
         * Overloads the inherited code-and-message onFailure with an extra IapProductCache
         * argument.
         */
        void onFailure(int code, String msg, IapProductCache purchase);
        void onSuccess(PaymentResult paymentResult);
    }
}
