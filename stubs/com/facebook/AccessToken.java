/* Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members the SDK calls. */
package com.facebook;

/** The signed-in user's token; it carries the profile that the "me" request answers with. */
public class AccessToken {

    final String userId;
    final String name;
    final String email;

    /**
     * Facebook's AccessToken carries no name or email; this one does.
     */
    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }
}
