/*
 * Sends the SDK's account, profile, balance and payment requests to a game server through the
 * Retrofit interface APIGraph, and turns each result into a call on the caller's callback. Each
 * request method first runs setupServiceFirst, then builds a Call from the shared mApiGraph,
 * attaching the client id and secret, the cached user's access token, or both, and enqueues it. In
 * most handlers, replies pass through checkDataResponse, which turns a missing body or a
 * non-success server code into onFailure. getSalt, getAccessToken and loginOAuth each handle their
 * replies differently. A transport error becomes CODE_RESPONSE_FAIL with the throwable's text.
 * getInstance must complete before any request method runs, because that is where mApiGraph is
 * built and the setup flag is set.
 */
package vn.sytavo.network.rest.graph;

import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.IBaseCallback;
import vn.sytavo.gamesdk.entities.IapProductCache;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.network.entities.BaseObjectResult;
import vn.sytavo.network.entities.ServerResult;
import vn.sytavo.network.entities.graph.AuthResult;
import vn.sytavo.network.entities.graph.BalanceResult;
import vn.sytavo.network.entities.graph.BuyItemResult;
import vn.sytavo.network.entities.graph.CardActiveResult;
import vn.sytavo.network.entities.graph.PaymentResult;
import vn.sytavo.network.entities.graph.SaltResult;
import vn.sytavo.network.entities.graph.TransactionHistoryResult;
import vn.sytavo.network.entities.graph.UserProfileResult;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.helper.APIHelper;
import vn.sytavo.network.rest.APIClient;
import vn.sytavo.utils.SDKDebug;

public class GraphService implements IGraphService {

    /**
     * Built once in getInstance against the configured domain and shared by every instance method.
     * It stays null when the client setup threw, which is why each request method must pass
     * setupServiceFirst before touching it.
     */
    private static APIGraph mApiGraph;
    /**
     * volatile is what makes the double-checked locking in getInstance sound. The unsynchronized
     * first read sees either null or a fully published instance.
     */
    private static volatile GraphService mInstance = null;
    /**
     * Set only inside getInstance's locked block, before the volatile write of mInstance. Any
     * thread that gets the instance therefore also sees this flag's final value when
     * setupServiceFirst reads it.
     */
    private static boolean isServiceCannotSetup = false;

    /**
     * Lazily creates the single instance under a class lock. The instance is assigned after the
     * HTTP client is built. A checked setup exception is caught rather than thrown, so callers get
     * an instance back; a runtime error (no activity or config yet) leaves none. A failed setup
     * is recorded in isServiceCannotSetup and reported later by setupServiceFirst with code 4011. Nothing in this class clears that flag or rebuilds
     * mApiGraph, so a failed setup stays failed for the life of the process.
     */
    public static GraphService getInstance() {
        // The first check avoids taking the class lock on every call once the instance exists. The
        // second check, under the lock, stops two racing threads from each building a client.
        if (mInstance == null) {
            synchronized (GraphService.class) {
                if (mInstance == null) {
                    try {
                        // The domain is read here only once. setupServiceFirst later rechecks
                        // whatever domain the config holds at request time, but the client keeps
                        // the base URL it was built with.
                        mApiGraph = APIClient.getGraphClient(MYGMobileSdk.getInstance().getActivity().getApplicationContext(), MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getDomainServer()).create(APIGraph.class);
                    } catch (KeyManagementException | CertificateException | KeyStoreException | NoSuchAlgorithmException | IOException ex) {
                        SDKDebug.e("Setup Service Failed: " + Log.getStackTraceString(ex));
                        isServiceCannotSetup = true;
                    }
                    // Writing the volatile field after mApiGraph and the flag are set means a
                    // reader that sees a non-null instance also sees those two values. This is
                    // Java's happens-before rule for volatile writes.
                    mInstance = new GraphService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs as the first step of every request method and returns true when the request must not be
     * sent. Only the first failing check is reported, in a fixed order: domain, client id, client
     * secret, then setup flag. For example, an empty client id combined with a failed setup yields
     * only the CLIENT_ID_EMPTY failure.
     */
    private boolean setupServiceFirst(IBaseCallback baseCallback){
        boolean isError = false;
        // Config values are read on every call rather than cached. A config filled in after
        // getInstance therefore passes these checks on the next request.
        if(MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getDomainServer().isEmpty()){
            baseCallback.onFailure(IBaseCallback.CODE_PARAM_EMPTY, IBaseCallback.DOMAIN_EMPTY);
            isError = true;
        }else if(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId().isEmpty()){
            baseCallback.onFailure(IBaseCallback.CODE_PARAM_EMPTY, IBaseCallback.CLIENT_ID_EMPTY);
            isError = true;
        }else if(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret().isEmpty()){
            baseCallback.onFailure(IBaseCallback.CODE_PARAM_EMPTY, IBaseCallback.CLIENT_SECRET_EMPTY);
            isError = true;
        }else if(isServiceCannotSetup){
            baseCallback.onFailure(IBaseCallback.CODE_SERVICE_SETUP_FAILED, IBaseCallback.MSG_SERVICE_SETUP_FAILED);
            isError = true;
        }

        return isError;
    }

    /**
     * Shared by most response handlers. It returns true, after calling onFailure exactly once,
     * when the reply must not be treated as a success. When it returns false the body is non-null
     * and its code equals CODE_SUCCESS, so the caller may call onSuccess with it.
     */
    private boolean checkDataResponse(BaseObjectResult baseObject, IBaseCallback baseCallback) {
        boolean isError = false;
        // Retrofit leaves body() null for non-2xx HTTP statuses and for empty bodies. Both cases
        // therefore surface as CODE_RESULT_DATA_NULL, and the error body is not read.
        if (baseObject == null) {
            baseCallback.onFailure(IBaseCallback.CODE_RESULT_DATA_NULL, IBaseCallback.MSG_OBJECT_NULL);
            isError = true;
        } else if (baseObject.get_code() != IBaseCallback.CODE_SUCCESS) {
            if (baseObject.get_message() != null) {
                baseCallback.onFailure(baseObject.get_code(), baseObject.get_message());
            } else {
                baseCallback.onFailure(baseObject.get_code(), "failed");
            }
            isError = true;
        }

        return isError;
    }

    @Override
    public void getSalt(String user_name, final ISaltCallback onSaltCallback) {
        // This guard is identical in every public request method. It returns before mApiGraph is
        // read, so no request is built when config is incomplete or setup failed.
        if(setupServiceFirst(onSaltCallback)) return;
        // Sent with client credentials only, with no access token, so this can run before any user
        // session exists.
        Call<SaltResult> call = mApiGraph.getSalt(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), user_name);
        call.enqueue(new Callback<SaltResult>() {
            @Override
            public void onResponse(Call<SaltResult> call, Response<SaltResult> response) {
                // Logs the body before it is validated, so a null body is logged as "null".
                SDKDebug.i("salt response: " + response.body());
                if (checkDataResponse(response.body(), onSaltCallback)) {
                    return;
                }
                SDKDebug.i("salt success");
                // Unlike the other handlers, this one hands on only the data payload, not the
                // whole result object.
                onSaltCallback.onSuccess(response.body().get_data());
            }

            @Override
            public void onFailure(Call<SaltResult> call, Throwable t) {
                SDKDebug.w("salt failure" + t.toString());
                onSaltCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "Failure: " + t.toString());
            }
        });
    }

    @Override
    public void login(String username, String password, String user_agent, String channel_id, String ref_code, String agent, String platform, final IAuthCallback onAuthCallback) {
        if(setupServiceFirst(onAuthCallback)) return;
        // The login request carries only client credentials and the user's raw inputs. The session
        // that the token-based methods later need must come from the AuthResult passed to
        // onSuccess.
        Call<AuthResult> call = mApiGraph.login(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), username, password, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<AuthResult>() {
            @Override
            public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                if (checkDataResponse(response.body(), onAuthCallback)) {
                    return;
                }
                SDKDebug.i("login success");
                // The whole AuthResult, code and message included, goes to the caller. Nothing
                // here stores it in UserCache.
                onAuthCallback.onSuccess(response.body());

            }

            @Override
            public void onFailure(Call<AuthResult> call, Throwable t) {
                SDKDebug.w("login failed" + t.toString());
                onAuthCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "login failed: " + t.toString());
            }
        });
    }

    @Override
    public void getAccessToken(String code, String redirect_uri, final IUserSessionCallback onUserSessionCallback) {
        if(setupServiceFirst(onUserSessionCallback)) return;
        // Sent with client credentials only, like login, so no cached user session is needed.
        Call<UserSession> call = mApiGraph.getAccessToken(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), code, code, redirect_uri);
        call.enqueue(new Callback<UserSession>() {
            @Override
            public void onResponse(Call<UserSession> call, Response<UserSession> response) {
                // This handler does not use checkDataResponse. Any non-null UserSession body
                // counts as success, and no server code is checked.
                if (response.body() == null) {
                    onUserSessionCallback.onFailure(IBaseCallback.CODE_RESULT_DATA_NULL, IBaseCallback.MSG_OBJECT_NULL);
                } else {
                    onUserSessionCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserSession> call, Throwable t) {
                SDKDebug.i("access token failed");
                onUserSessionCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "AccessToken Failure: " + t.toString());
            }
        });
    }

    @Override
    public void loginOAuth(String oauth_email, int oauth_type, String oauth_username, String oauth_user_id, String oauth_full_name, String user_agent, String channel_id, String ref_code, String agent, String platform, final IAuthCallback onAuthCallback) {
        if(setupServiceFirst(onAuthCallback)) return;
        // oauth_type is sent as an int, unlike the string fields around it.
        Call<AuthResult> call = mApiGraph.loginOAuth(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), oauth_email, oauth_type, oauth_username, oauth_user_id, oauth_full_name, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<AuthResult>() {
            @Override
            public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                // Also skips checkDataResponse. Success here needs a non-null body and non-null
                // data, and the server's _code is not consulted.
                if (response == null || response.body() == null) {
                    onAuthCallback.onFailure(IBaseCallback.CODE_RESULT_DATA_NULL, IBaseCallback.MSG_OBJECT_NULL);
                } else if (response.body().get_data() == null || response.code() < 0) {
                    // Reports Retrofit's HTTP reason phrase, not a server message, with the
                    // dedicated CODE_LOGIN_OAUTH_FAILED code.
                    onAuthCallback.onFailure(IBaseCallback.CODE_LOGIN_OAUTH_FAILED, response.message());
                } else {
                    onAuthCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AuthResult> call, Throwable t) {
                onAuthCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "login OAuth failed: " + t.toString());
            }
        });
    }

    @Override
    public void register(String username, String password, String user_agent, String channel_id, String ref_code, String agent, String platform, final IAuthCallback onAuthCallback) {
        if(setupServiceFirst(onAuthCallback)) return;
        // Takes the same arguments as login and sends them to the register endpoint. Replies go
        // through the same checkDataResponse path.
        Call<AuthResult> call = mApiGraph.register(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), username, password, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<AuthResult>() {
            @Override
            public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                if (checkDataResponse(response.body(), onAuthCallback)) {
                    return;
                }
                SDKDebug.i("register success");
                onAuthCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AuthResult> call, Throwable t) {
                SDKDebug.i("resiger failed");
                onAuthCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "register Failed: " + t.toString());
            }
        });
    }

    @Override
    public void registerOAuth(String username, String oauth_email, int oauth_type, String oauth_username, String oauth_userid, String oauth_fullname, String user_agent, String channel_id, String ref_code, String agent, String platform, final IAuthCallback onAuthCallback) {
        if(setupServiceFirst(onAuthCallback)) return;
        // Authenticated only by client credentials, like the other register and login calls.
        Call<AuthResult> call = mApiGraph.registerOAuth(MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), username, oauth_email, oauth_type, oauth_username, oauth_userid, user_agent, channel_id, ref_code, agent, platform);
        // Retrofit's Call.request() builds the HTTP request without sending it, so the body can be
        // logged before enqueue.
        SDKDebug.e("body: " + call.request().body().toString());
        call.enqueue(new Callback<AuthResult>() {
            @Override
            public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                if (checkDataResponse(response.body(), onAuthCallback)) {
                    return;
                }
                // Reached only after checkDataResponse has confirmed a body with CODE_SUCCESS.
                SDKDebug.i("register OAuth success");
                onAuthCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AuthResult> call, Throwable t) {
                SDKDebug.i("register OAuth failed: " + t);
                onAuthCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "register OAuth failed: " + t);
            }
        });
    }

    @Override
    public void updateProfile(String full_name, int gender, String address, String phone_number, String email_user, String birthday, String user_agent, String channel_id, String ref_code, String agent, String platform, final IServerResultCallback onServerResultCallback) {
        if(setupServiceFirst(onServerResultCallback)) return;
        // From here on, requests read the current user's access token from UserCache when the call
        // is built. setupServiceFirst does not check that a user and session are cached, so the
        // caller must log in first.
        Call<ServerResult> call = mApiGraph.updateProfile(UserCache.getCurrentUser().getUserSession().getAccessToken(), full_name, gender, address, phone_number, email_user, birthday, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<ServerResult>() {
            @Override
            public void onResponse(Call<ServerResult> call, Response<ServerResult> response) {
                // A successful reply passes the whole ServerResult on, and there is no separate
                // data check.
                if (checkDataResponse(response.body(), onServerResultCallback)) {
                    return;
                }
                onServerResultCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ServerResult> call, Throwable t) {
                onServerResultCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "Update profile failed: " + t);
            }
        });
    }

    @Override
    public void updatePassword(String username, String old_password, String new_password, String user_agent, String channel_id, String ref_code, String agent, String platform, final IServerResultCallback onServerResultCallback) {
        if(setupServiceFirst(onServerResultCallback)) return;
        // Sent with the access token only, without client credentials, like the other profile and
        // balance calls.
        Call<ServerResult> call = mApiGraph.updatePassword(UserCache.getCurrentUser().getUserSession().getAccessToken(), username, old_password, new_password, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<ServerResult>() {
            @Override
            public void onResponse(Call<ServerResult> call, Response<ServerResult> response) {
                if (checkDataResponse(response.body(), onServerResultCallback)) {
                    return;
                }
                onServerResultCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ServerResult> call, Throwable t) {
                onServerResultCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "Update password failed: " + t.toString());
            }
        });
    }

    @Override
    public void getUserProfile(final IUserProfileCallback onUserProfileCallback) {
        if(setupServiceFirst(onUserProfileCallback)) return;
        // Takes no arguments besides the callback. The server identifies the user from the access
        // token alone.
        Call<UserProfileResult> call = mApiGraph.getUserProfile(UserCache.getCurrentUser().getUserSession().getAccessToken());
        call.enqueue(new Callback<UserProfileResult>() {
            @Override
            public void onResponse(Call<UserProfileResult> call, Response<UserProfileResult> response) {
                if (checkDataResponse(response.body(), onUserProfileCallback)) {
                    return;
                }
                onUserProfileCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<UserProfileResult> call, Throwable t) {
                onUserProfileCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "get Profile Failed: " + t.toString());
            }
        });
    }

    @Override
    public void getBalance(final IBalanceCallback onBalanceCallback) {
        if(setupServiceFirst(onBalanceCallback)) return;
        // Balance is looked up by access token alone. Each call sends a new request, and nothing
        // here caches the result.
        Call<BalanceResult> call = mApiGraph.getBalance(UserCache.getCurrentUser().getUserSession().getAccessToken());
        call.enqueue(new Callback<BalanceResult>() {
            @Override
            public void onResponse(Call<BalanceResult> call, Response<BalanceResult> response) {
                if (checkDataResponse(response.body(), onBalanceCallback)) {
                    return;
                }
                onBalanceCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BalanceResult> call, Throwable t) {
                onBalanceCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "get balance failed: " + t.toString());
            }
        });
    }

    @Override
    public void getTransactionHistory(final ITransactionHistoryCallback onTransactionHistoryCallback) {
        if(setupServiceFirst(onTransactionHistoryCallback)) return;
        // The Retrofit method is named getTransaction, while the SDK method is named
        // getTransactionHistory.
        Call<TransactionHistoryResult> call = mApiGraph.getTransaction(UserCache.getCurrentUser().getUserSession().getAccessToken());
        call.enqueue(new Callback<TransactionHistoryResult>() {
            @Override
            public void onResponse(Call<TransactionHistoryResult> call, Response<TransactionHistoryResult> response) {
                if (checkDataResponse(response.body(), onTransactionHistoryCallback)) {
                    return;
                }
                onTransactionHistoryCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<TransactionHistoryResult> call, Throwable t) {
                onTransactionHistoryCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "get transaction history failed: " + t.toString());
            }
        });
    }

    @Override
    public void buyItem(String item_code, String item_price, String account_ip, String description, String transdate, long trans_id, String user_agent, String channel_id, String ref_code, String agent, String platform, String role_id, String character_name, String server_id, String server_name, String packet_price, String extra_data, final IBuyItemCallback onBuyItemCallback) {
        if(setupServiceFirst(onBuyItemCallback)) return;
        // Payment requests carry both the user's access token and the client credentials. trans_id
        // is sent as a long.
        Call<BuyItemResult> call = mApiGraph.buyItem(UserCache.getCurrentUser().getUserSession().getAccessToken(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), item_code, item_price, account_ip, description, transdate, trans_id, user_agent, channel_id, ref_code, agent, platform, role_id, character_name, server_id, server_name, packet_price, extra_data);
        call.enqueue(new Callback<BuyItemResult>() {
            @Override
            public void onResponse(Call<BuyItemResult> call, Response<BuyItemResult> response) {
                if (checkDataResponse(response.body(), onBuyItemCallback)) {
                    return;
                }
                onBuyItemCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BuyItemResult> call, Throwable t) {
                onBuyItemCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "buy item failed: " + t);
            }
        });
    }

    @Override
    public void buyItemWithMapBody(Map<String, String> item_data, final IBuyItemCallback onBuyItemCallback) {
        if(setupServiceFirst(onBuyItemCallback)) return;
        // The map is handed to Retrofit as-is, so its keys and values are the caller's choice.
        // Only the token and credentials are added here.
        Call<BuyItemResult> call = mApiGraph.buyItemWithMapBody(UserCache.getCurrentUser().getUserSession().getAccessToken(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), item_data);
        call.enqueue(new Callback<BuyItemResult>() {
            @Override
            public void onResponse(Call<BuyItemResult> call, Response<BuyItemResult> response) {
                if (checkDataResponse(response.body(), onBuyItemCallback)) {
                    return;
                }
                onBuyItemCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BuyItemResult> call, Throwable t) {
                onBuyItemCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "BuyItem failed: " + t.toString());
            }
        });
    }

    @Override
    public void buyItemIAP(final int action, final String account_name, final int iap_type, String order_id, String product_id, String packet_name, String partner_user, String partner_amount, String partner_currency, String purchase_time, String purchase_token, String purchase_original_json, String purchase_signature, String role_id, String character_name, String server_id, String server_name, String packet_price, String extra_data, String user_agent, String channel_id, String ref_code, String agent, String platform, final IBuyItemIAPCallback onBuyItemIAPCallback) {
        if(setupServiceFirst(onBuyItemIAPCallback)) return;
        // Declared final and built before the retry helper receives it. Up to this point, the flow
        // matches the other payment calls.
        final Call<PaymentResult> call = mApiGraph.sendDataInAppPurchase(
                UserCache.getCurrentUser().getUserSession().getAccessToken(),
                MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(),
                MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(),
                action,
                account_name,
                iap_type,
                order_id,
                product_id,
                packet_name,
                partner_user,
                partner_amount,
                partner_currency,
                purchase_time,
                purchase_token,
                purchase_original_json,
                purchase_signature,
                role_id,
                character_name,
                server_id,
                server_name,
                packet_price,
                extra_data,
                user_agent,
                channel_id,
                ref_code,
                agent,
                platform);

        // The only request in this class that goes through APIHelper.enqueueWithRetry, with a
        // count of 5, instead of plain enqueue.
        APIHelper.enqueueWithRetry(call, 5, new Callback<PaymentResult>() {
            @Override
            public void onResponse(Call<PaymentResult> call, Response<PaymentResult> response) {
                // Server-side rejections, including a missing body, go through checkDataResponse
                // and onFailure with no IapProductCache. Only a transport failure returns the
                // purchase data.
                if (checkDataResponse(response.body(), onBuyItemIAPCallback)) {
                    return;
                }
                onBuyItemIAPCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PaymentResult> call, Throwable t) {
                // Rebuilds every purchase argument of this call from the captured parameters,
                // leaving out the access token and client credentials. The caller gets back the
                // same values that were sent.
                IapProductCache iapProductCache = new IapProductCache();
                iapProductCache.setAction(action)
                        .setAccount_name(account_name)
                        .setIap_type(iap_type)
                        .setOrder_id(order_id)
                        .setProduct_id(product_id)
                        .setPacket_name(packet_name)
                        .setPartner_user(partner_user)
                        .setPartner_amount(partner_amount)
                        .setPartner_currency(partner_currency)
                        .setPurchase_time(purchase_time)
                        .setPurchase_token(purchase_token)
                        .setPurchase_original_json(purchase_original_json)
                        .setPurchase_signature(purchase_signature)
                        .setRole_id(role_id)
                        .setCharacter_name(character_name)
                        .setServer_id(server_id)
                        .setServer_name(server_name)
                        .setPacket_price(packet_price)
                        .setExtra_data(extra_data)
                        .setUser_agent(user_agent)
                        .setChannel_id(channel_id)
                        .setRef_code(ref_code)
                        .setAgent(agent)
                        .setPlatform(platform);
                // Uses the three-argument onFailure of IBuyItemIAPCallback, which carries the
                // IapProductCache along with the code and message.
                onBuyItemIAPCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "Buy Item IAP failed: " + t.toString(), iapProductCache);
            }
        });
    }

    @Override
    public void useCard(String account_name, String card_code, String card_serial, int card_type, long transaction_id, String role_id, String character_name, String server_id, String server_name, String packet_price, String extra_data, String user_agent, String channel_id, String ref_code, String agent, String platform, final IUseCardCallback onUseCardCallback) {
        if(setupServiceFirst(onUseCardCallback)) return;
        // card_type is an int and transaction_id is a long. The request carries both the access
        // token and the client credentials.
        Call<CardActiveResult> call = mApiGraph.useCard(UserCache.getCurrentUser().getUserSession().getAccessToken(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), account_name, card_code, card_serial, card_type, transaction_id, role_id, character_name, server_id, server_name, packet_price, extra_data, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<CardActiveResult>() {
            @Override
            public void onResponse(Call<CardActiveResult> call, Response<CardActiveResult> response) {
                if (checkDataResponse(response.body(), onUseCardCallback)) {
                    return;
                }
                onUseCardCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CardActiveResult> call, Throwable t) {
                onUseCardCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "use card failed: " + t.toString());
            }
        });
    }

    @Override
    public void useCardAndTopup(String account_name, String card_code, String card_serial, int card_type, long transaction_id, String role_id, String character_name, String server_id, String server_name, String packet_price, String extra_data, String user_agent, String channel_id, String ref_code, String agent, String platform, final IUseCardCallback onUseCardCallback) {
        if(setupServiceFirst(onUseCardCallback)) return;
        // Takes the same argument list as useCard but calls the useCardAndTopup endpoint. Replies
        // are handled the same way through checkDataResponse.
        Call<CardActiveResult> call = mApiGraph.useCardAndTopup(UserCache.getCurrentUser().getUserSession().getAccessToken(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientId(), MYGMobileSdk.getInstance().getMobileSdkConfig().getClientSecret(), account_name, card_code, card_serial, card_type, transaction_id, role_id, character_name, server_id, server_name, packet_price, extra_data, user_agent, channel_id, ref_code, agent, platform);
        call.enqueue(new Callback<CardActiveResult>() {
            @Override
            public void onResponse(Call<CardActiveResult> call, Response<CardActiveResult> response) {
                if (checkDataResponse(response.body(), onUseCardCallback)) {
                    return;
                }
                onUseCardCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CardActiveResult> call, Throwable t) {
                // The failure text is the same string useCard uses, so the message alone does not
                // show which of the two requests failed.
                onUseCardCallback.onFailure(IBaseCallback.CODE_RESPONSE_FAIL, "use card failed: " + t.toString());
            }
        });
    }
}
