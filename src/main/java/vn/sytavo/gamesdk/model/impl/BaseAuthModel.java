/*
 * Holds auth state for subclasses. Each instance starts with a fresh session, cache entry and
 * OAuth record, plus a shared redirect URI constant, and sdkResult stays null until a subclass
 * sets it.
 */
package vn.sytavo.gamesdk.model.impl;

import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.entities.UserOAuth;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.UserSession;

public class BaseAuthModel {
    protected static final String REDIRECT_URI = "http://localhost";

    protected UserSession userSession = new UserSession();
    protected UserCache userCache = new UserCache();
    protected UserOAuth userOAuth = new UserOAuth();

    protected SdkResult sdkResult;
}
