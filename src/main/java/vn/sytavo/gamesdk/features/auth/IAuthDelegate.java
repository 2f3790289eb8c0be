/*
 * Carries taps from the login and register fragments up to the hosting activity: credential
 * submits, switching between pages, and starting Google or Facebook sign-in.
 */
package vn.sytavo.gamesdk.features.auth;

/**
 * Interfaces:
 * Delegate All Actions On Form LoginFragment To Master Layout
 */
public interface IAuthDelegate {

    void onUserTapLogin(String username, String password);

    /**
     * re_password is checked against password by the presenter, not by the fragment.
     */
    void onUserTapRegister(String username, String password, String re_password);

    // chuyen tu man hinh login sang register
    void onUserTapGoToRegister();

    // chuyen tu man hinh register sang login
    void onUserTapGoToLogin();

    void onUserTapLoginGoogle();

    void onUserTapLoginFacebook();


}
