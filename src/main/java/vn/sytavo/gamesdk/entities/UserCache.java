/*
 * Keeps signed-in accounts in shared preferences as Gson JSON: one entry for the current user, and
 * a JSON array of cached accounts matched by the username in each UserSession. addUser writes
 * both, while logout blanks the token and clears the current entry. The other static methods read
 * the list back for login state, username pickers and lookups. Every call re-reads and re-writes
 * the stored strings, so nothing is held in memory between calls.
 */
package vn.sytavo.gamesdk.entities;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.DateTimeUtil;
import vn.sytavo.utils.SDKDebug;

public class UserCache {

    /**
     * Error codes and messages that callers use to report an expired token or a missing login;
     * they are not used inside this class.
     */
    public static final int    CODE_ACCESS_TOKEN_EXPIRED = -444;                // Access token is expired
    public static final String MSG_ACCESS_TOKEN_EXPIRED  = "Accesstoken expired";

    public static final int     CODE_USER_LOGIN = -333;         // Need user to login before use the function
    public static final String  MSG_USER_LOGIN  = "Please, login and try again.";

    public static final int USER_TYPE_NORMAL    = 0; // Normal in-game user

    /**
     * Only USER_TYPE_NORMAL is defined here. Any other value counts as non-normal, which drops the
     * account from the list at logout and from autocomplete.
     */
    private int userType;   // 0 = Normal,

    private String password = "";

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    private UserOAuth userOAuth;
    public UserOAuth getUserOAuth() {
        return userOAuth;
    }

    public void setUserOAuth(UserOAuth userOAuth) {
        this.userOAuth = userOAuth;
    }

    private UserSession userSession;
    public UserSession getUserSession() {
        return userSession;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Deserializes the stored JSON. After removeCurrentUser the stored value is an empty string,
     * for which Gson's fromJson returns null, so isLoggedIn() becomes false.
     */
    public static UserCache getCurrentUser() {
        String strCurrentUser = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_current_user", "");
        return MYGMobileSdk.getInstance().getGson().fromJson(strCurrentUser, UserCache.class);
    }

    private static void setCurrentUser(UserCache user) {
        String strCurrentUser = MYGMobileSdk.getInstance().getGson().toJson(user);
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_current_user", strCurrentUser);
    }

    /**
     * The current user is saved before the list is touched, so it stays saved even if the list
     * update below throws a JSONException.
     */
    public static void addUser(UserCache userCache) {

        // set as current user
        setCurrentUser(userCache);

        // add to cache list
        String strCurrentUser = MYGMobileSdk.getInstance().getGson().toJson(userCache);
        List<UserCache> listUserCache = getListUserCache();
        try {
            List<UserCache> listUser = listUserCache;
            JSONArray jsaUsers = null;
            if (listUser != null) {
                // remove current user if exist in list
                for(int i=0;i<listUser.size();i++) {
                    // Entries are matched by UserSession username, and an older entry for the same
                    // user is dropped so the list holds the newest copy.
                    if(TextUtils.equals(listUser.get(i).getUserSession().getUser(), userCache.getUserSession().getUser()))
                        listUser.remove(listUser.get(i));
                }
                // add new user to list
                listUser.add(userCache);
                // The new user goes to the end, so the list runs oldest to newest: with [A, B]
                // stored, adding a fresh A gives [B, A].
                String strListUser = MYGMobileSdk.getInstance().getGson().toJson(listUser);
                jsaUsers = new JSONArray(strListUser);
            } else {
                // With no usable stored list, a new array is started that holds only this user.
                jsaUsers = new JSONArray();
                JSONObject jsoUser = new JSONObject(strCurrentUser);
                jsaUsers.put(jsoUser);
            }
            MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_list_users", jsaUsers.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logout() {
        // get current account info
        UserCache userSession = getCurrentUser();

        // get list users
        List<UserCache> listUsers = getListUserCache();

        // update accesstoken = empty
        for (int i = 0; i < listUsers.size(); i++) {
            // Only the current user's entry is changed. Its access token is blanked, and the entry
            // is removed entirely when the current user is not a normal account.
            if (TextUtils.equals(userSession.getUserSession().getUser(), listUsers.get(i).getUserSession().getUser())) {
                listUsers.get(i).getUserSession().setAccess_token("");

                // remove non-normal user
                if(userSession.getUserType() != USER_TYPE_NORMAL)
                    listUsers.remove(listUsers.get(i));
            }
        }

        JSONArray jsaUsers = null;
        try {
            jsaUsers = new JSONArray(MYGMobileSdk.getInstance().getGson().toJson(listUsers));

        } catch (JSONException e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }

        // save to shared pref
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_list_users", jsaUsers.toString());

        // remove current user info
        removeCurrentUser();
    }

    /***
     * Remove current user info
     */
    public static void removeCurrentUser() {
        MYGMobileSdk.getInstance().getSharePref().setPref("myg_pref_current_user", "");
    }

    /***
     * Get all of user caching
     * @return null if no items
     */
    public static List<UserCache> getListUserCache() {
        List<UserCache> listUsers = new ArrayList<>();
        String strListUsers = MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_list_users", "");
        // Fewer than 7 characters cannot hold a stored account, so missing or empty storage gives
        // null rather than an empty list, and callers must check for null.
        if(strListUsers.length() < 7) // too short to contain any cached user
            listUsers = null;
        else {
            try {
                JSONArray jsaUsers = new JSONArray(strListUsers);
                for (int i = 0; i < jsaUsers.length(); i++) {
                    // Entries that Gson turns into null are skipped. A parse error in the whole
                    // array makes the method return null.
                    UserCache userSession = MYGMobileSdk.getInstance().getGson().fromJson(jsaUsers.get(i).toString(), UserCache.class);
                    if(userSession != null)
                        listUsers.add(userSession);
                }
            } catch (JSONException e) {
                SDKDebug.e(Log.getStackTraceString(e));
                listUsers = null;
            }
        }
        return listUsers;
    }

    public static List<String> getListUsername() {
        List<UserCache> listUsers = getListUserCache();
        List<String> list = new ArrayList<>();
        // Walks the list backwards so the most recently added username comes first: stored [B, A]
        // gives [A, B]. With nothing stored, the result is an empty list.
        if (listUsers != null)
            for (int i = listUsers.size() - 1; i >= 0; i--) {
                list.add(listUsers.get(i).getUserSession().getUser());
            }
        return list;
    }

    public static UserCache getUserCacheByUsername(String username) {
        List<UserCache> listUsers = getListUserCache();
        if (listUsers == null)
            return null;
        for (UserCache userCache : listUsers) {
            if (TextUtils.equals(username, userCache.getUserSession().getUser())) {
                return userCache;
            }
        }
        return null;
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public static boolean isAccesstokenExpired() {
        UserCache userInfo = getCurrentUser();
        // Expiry is stored as a string in UserSession and parsed with Long.valueOf before
        // DateTimeUtil decides whether that time has passed.
        return DateTimeUtil.isExpired(Long.valueOf(userInfo.getUserSession().getExpires()));
    }

    public static List<String> getListUsernameForAutoComplete() {
        List<String> listUsername = new ArrayList<>();
        List<UserCache> listUserCache = getListUserCache();
        if (listUserCache == null)
            return listUsername;
        // Keeps stored order, oldest first, and includes only normal accounts. With no stored list
        // the result is empty, never null.
        for (int i = 0; i < listUserCache.size(); i++) {
            if(listUserCache.get(i).getUserType() == UserCache.USER_TYPE_NORMAL)
                listUsername.add(listUserCache.get(i).getUserSession().getUser());
        }
        return listUsername;
    }

}
