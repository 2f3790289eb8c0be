/*
 * Runs a bit xu purchase for a view. It shows progress, calls GameServices.doBuyBitXu with the
 * amount and the package, and on either callback hides progress before reporting success or the
 * error code back to the view.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.PaymentBitxuFinished;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.helper.MygLog;
import vn.sytavo.network.entities.graph.PaymentData;

/**
 * Presenter for bit xu process business of bit xu payment game
 * Processed business:
 * Use bit xu to pay for items in the game
 */
public class PaymentBitxu2Presenter implements IPaymentBitxu2Presenter {

    IPaymentBitxu2View view;

    public PaymentBitxu2Presenter(IPaymentBitxu2View view) {
        this.view = view;
    }

    @Override
    public void requestBuyBitxu(final String bitxu, String packetPrice) {
        view.showProgress();

        GameServices.getInstance().doBuyBitXu(bitxu, packetPrice, new PaymentBitxuFinished() {
            @Override
            public void onSuccess(PaymentData result) {
                view.hideProgress();

                view.onBuyBitxuSuccess();

                // Logging runs after the view has handled success, uses the SDK's activity rather
                // than the view's, and records the bit xu amount with the payment action.
                MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity(), MygLog.ACTION_PAYMENT, bitxu);
            }

            @Override
            public void onFailure(String errorCode) {
                view.hideProgress();

                view.onBuyBitxuFailure(errorCode);
            }
        });
    }
}
