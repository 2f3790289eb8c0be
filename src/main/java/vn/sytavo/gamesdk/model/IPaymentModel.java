/*
 * Requests the current balance and reports it through an OnPaymentListener.
 */
package vn.sytavo.gamesdk.model;

import vn.sytavo.gamesdk.listener.OnPaymentListener;

public interface IPaymentModel {

    void updateBalance(OnPaymentListener listener) ;
}
