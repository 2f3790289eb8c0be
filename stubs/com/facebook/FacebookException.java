/* Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members the SDK calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
