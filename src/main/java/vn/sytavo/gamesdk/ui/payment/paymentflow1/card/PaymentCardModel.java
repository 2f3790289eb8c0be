/*
 * Checks the card input, then sends a card activation request and passes the result both to the
 * screen and to the game. An empty serial or code stops the request and triggers the matching
 * listener callback. Otherwise an ActiveCardResult is filled with the user and card fields, and
 * GraphService.useCard is called with role and server data from GameServices and campaign values
 * from CampainSetup. The asynchronous callback finishes the ActiveCardResult, notifies the
 * listener kept in a field, and on success logs the payment and calls the SDK's payment-finished
 * callback if one is set.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

import android.text.TextUtils;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.config.CampainSetup;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.result.ActiveCardResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.helper.MygLog;
import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.network.entities.graph.CardActiveResult;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.network.rest.graph.IGraphService;

public class PaymentCardModel implements IPaymentCardModel {
    /**
     * <b>Attributes</b><br>
     * <br>
     */
    OnPaymentCardListener mListener;
    /**
     * Replaced on each request that passes validation and filled in later by that request's
     * callback.
     */
    ActiveCardResult resultForGame;

    /**
     * <b>Override methods</b><br>
     * <br>
     */

    @Override
    public void activeCard(int cardType, String cardSerial, String cardCode, final OnPaymentCardListener listener) {
        // Kept in a field because the network callbacks use mListener rather than the parameter.
        mListener = listener;

        // CHECK VALIDATE
        if (TextUtils.equals("", cardSerial)) {
            // The serial is checked first, so when both fields are empty only the serial error is
            // reported; only an exact empty string counts, and whitespace passes.
            listener.onSerialEmpty();
        } else if (TextUtils.equals("", cardCode)) {
            listener.onCardCodeEmpty();
        } else {
            resultForGame = new ActiveCardResult();
            String username = UserCache.getCurrentUser().getUserSession().getUser();
            // The current time in milliseconds is sent as the transaction id.
            long trans_id = System.currentTimeMillis();
            resultForGame.setUsername(username);
            resultForGame.setCardType(cardType);
            resultForGame.setCardSerial(cardSerial);
            resultForGame.setCardCode(cardCode);

            // Supplies the role, character, server and packet price of the purchase.
            final InputPaymentData data = GameServices.getInstance().getExtraData();

            GraphService.getInstance().useCard(username, cardCode, cardSerial, cardType, trans_id, data.getRoleId(),
                    data.getCharacterName(), data.getServerId(), data.getServerName(), data.getPacketPrice(),
                    data.getExtraData(), CampainSetup.getUserAgent(), CampainSetup.getChanelId(),
                    CampainSetup.getRefCode(), CampainSetup.getAgent(), CampainSetup.getPlatform(),
                    new IGraphService.IUseCardCallback() {
                        @Override
                        public void onFailure(int status, String message) {
                            // On failure only the screen is told; the game's payment-finished
                            // callback is not called.
                            resultForGame.setStatusMessage(message);
                            mListener.onActiveCardError(message);
                        }

                        @Override
                        public void onSuccess(CardActiveResult result) {
                            CardActiveData mgvData = result.get_data();

                            resultForGame.setDescription(mgvData.getDescription());
                            resultForGame.setStatus(mgvData.getResponseStatus());
                            // The billing log id is stored as a string in the game result.
                            resultForGame.setBillingCardLogId(String.valueOf(mgvData.getBillingCardLogId()));
                            resultForGame.setCardMoney(mgvData.getCardMoney());
                            resultForGame.setMoney(mgvData.getMoney());
                            resultForGame.setTransId(mgvData.getTransId());


                            // The screen is notified first (which closes its activity), then the
                            // payment is logged with the money amount and the game is told.
                            mListener.onActiveCardSuccess(mgvData);
                            MYGMobileSdk.getInstance().doSendMygLog(MYGMobileSdk.getInstance().getActivity(), MygLog.ACTION_PAYMENT, mgvData.getMoney());
                            // The game's callback is optional and is skipped when none is
                            // registered.
                            if (MYGMobileSdk.getInstance().getPaymentFinished() != null) {
                                MYGMobileSdk.getInstance().getPaymentFinished().onActiveCardSuccess(resultForGame);
                            }

                        }
                    });
        }
    }
}
