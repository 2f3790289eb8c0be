/*
 * Login session values read from _data, with every field stored as a string. The constructor
 * blanks each field, and the getters trim on read.
 */
package vn.sytavo.network.entities.graph;

import com.google.gson.annotations.SerializedName;

public class UserSession {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("code")
    private String code;

    /**
     * expires stays a raw string; nothing here parses it into a time or compares it with the
     * clock.
     */
    @SerializedName("expires")
    private String expires;

    @SerializedName("User")
    private String user;

    @SerializedName("UserId")
    private String userId;

    /**
     * The blank defaults let the getters trim safely when a key is missing. A JSON null, or a null
     * passed to a setter, still makes the matching getter throw NullPointerException.
     */
    public UserSession() {
        accessToken = "";
        code = "";
        expires = "";
        user = "";
        userId = "";
    }

    public String getAccessToken() {
        return accessToken.trim();
    }

    public String getCode() {
        return code.trim();
    }

    public String getExpires() {
        return expires.trim();
    }

    public String getUser() {
        return user.trim();
    }

    public String getUserId() {
        return userId.trim();
    }

    /**
     * The setter name follows the access_token JSON key while the getter is getAccessToken; both
     * read and write the same field.
     */
    public void setAccess_token(String access_token) {
        this.accessToken = access_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
