/*
 * Fetches the account balance through GameServices and relays it to an OnPaymentListener. On
 * success it passes the total game balance as an int, and on failure it passes the SdkResult
 * message.
 */
package vn.sytavo.gamesdk.model.impl;

import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.listener.OnPaymentListener;
import vn.sytavo.gamesdk.model.IPaymentModel;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.network.entities.graph.BalanceData;

public class PaymentModel implements IPaymentModel {

    @Override
    public void updateBalance(OnPaymentListener listener) {
        // This final local lets the anonymous callback reach the listener. Because it is captured
        // per call rather than kept in a field, overlapping calls each reply to their own
        // listener.
        final OnPaymentListener mListener = listener;
        GameServices.getInstance().doGetBalance(new BalanceFinished() {
            @Override
            public void onSuccess(BalanceData resultData) {
                mListener.onBalanceSuccess(resultData.getTotalGameBalance());
            }

            @Override
            public void onFailure(SdkResult result) {
                mListener.onBalanceFailure(result.getMessage());
            }
        });
    }
}
