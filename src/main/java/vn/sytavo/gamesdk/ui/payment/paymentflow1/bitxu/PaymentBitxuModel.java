/*
 * Sends a BIT Xu purchase through GameServices. On success it logs a payment action with the BIT
 * Xu amount through the SDK before telling the listener; on failure it forwards the service's
 * message unchanged.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.PaymentBitxuFinished;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.helper.MygLog;
import vn.sytavo.network.entities.graph.PaymentData;

public class PaymentBitxuModel implements IPaymentBitxuModel {
    public void buyBitxu( final String bitxu, String packetPrice,  final OnPaymentBitxuListener listener) {
        GameServices.getInstance().doBuyBitXu(bitxu, packetPrice,
                new PaymentBitxuFinished() {
                    @Override
                    public void onSuccess( PaymentData result) {
                        // The log is sent before the listener is told, so it goes out whatever the
                        // listener then does; bitxu is final so this anonymous callback can read
                        // it.
                        MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity() ,MygLog.ACTION_PAYMENT,bitxu);
                        listener.onBuyBitxuSuccess();
                    }

                    @Override
                    public void onFailure( String message) {
                        listener.onBuyBitxuFailure(message);
                    }
                });
    }
}
