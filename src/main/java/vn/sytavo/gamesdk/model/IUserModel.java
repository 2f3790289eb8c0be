/*
 * Requests the current balance and reports it through an OnUserListener.
 */
package vn.sytavo.gamesdk.model;

import vn.sytavo.gamesdk.listener.OnUserListener;

public interface IUserModel {

    public void updateBalance(OnUserListener listener) ;
}
