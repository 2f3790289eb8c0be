/*
 * Makes the same balance request as PaymentModel but reports it to an OnUserListener. It passes
 * the total game balance on success and the SdkResult message on failure.
 */
package vn.sytavo.gamesdk.model.impl;

import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.listener.OnUserListener;
import vn.sytavo.gamesdk.model.IUserModel;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.network.entities.graph.BalanceData;

public class UserModel implements IUserModel {
    private OnUserListener mListener;

    @Override
    public void updateBalance(OnUserListener listener) {
        // This field is read when the callback fires, so a second call made before the first reply
        // arrives sends both replies to the newer listener.
        mListener = listener;
        GameServices.getInstance().doGetBalance(new BalanceFinished() {
            @Override
            public void onSuccess(BalanceData resultData) {
                mListener.onUpdateBalanceSuccess(resultData.getTotalGameBalance());
            }

            @Override
            public void onFailure(SdkResult result) {
                mListener.onUpdateBalanceError(result.getMessage());
            }
        });
    }
}
