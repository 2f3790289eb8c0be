/*
 * Holds OAuth identity details for an account: a login type code from the constants below plus
 * full name, email, username and user ID, exposed through plain setters and getters.
 */
package vn.sytavo.gamesdk.entities;

/**
 * All user information which have OAuth
 */

public class UserOAuth  {

    /**
     * OAuth Facebook
     */
    public static final int TYPE_FACEBOOK       = 1;
    public static final int TYPE_GOOGLE         = 2;
    public static final int TYPE_YAHOO          = 3;
    public static final int TYPE_CMN            = 4;

    public static final int TYPE_GOSU           = 5;
    public static final int TYPE_FAST_LOGIN     = 6;

    /**
     * Defaults to 0 until setOAuthType is called, and 0 matches none of the TYPE_ constants.
     */
    private int     OAuthType;

    private String  OAuthFullName       = "";
    private String  OAuthEmail          = "";
    private String  OAuthUsername       = "";
    private String  OAuthUserid         = "";

    public String getOAuthFullName() {
        // Full name is returned as stored, without the null check or trimming that the other
        // string getters apply.
        return OAuthFullName;
    }

    public void setOAuthFullName(String OAuthFullName) {
        this.OAuthFullName = OAuthFullName;
    }

    public String getOAuthEmail() {
        // The email, username and user ID getters turn null into an empty string and trim
        // surrounding whitespace, so " abc " comes back as "abc".
        return OAuthEmail == null ? "" : OAuthEmail.trim();
    }

    public void setOAuthEmail(String OAuthEmail) {
        this.OAuthEmail = OAuthEmail;
    }

    public int getOAuthType() {
        return OAuthType;
    }

    public void setOAuthType(int OAuthType) {
        this.OAuthType = OAuthType;
    }

    public String getOAuthUsername() {
        return OAuthUsername == null ? "" : OAuthUsername.trim();
    }

    public void setOAuthUsername(String OAuthUsername) {
        this.OAuthUsername = OAuthUsername;
    }

    public String getOAuthUserid() {
        return OAuthUserid == null ? "" : OAuthUserid.trim();
    }

    public void setOAuthUserid(String OAuthUserid) {
        this.OAuthUserid = OAuthUserid;
    }
}
