/*
 * Checks that a prepaid card's serial and code are non-empty, then submits the card through
 * GraphService.useCard and reports the outcome to an OnPaymentCardListener. Each submission sends
 * the current user's name, a transaction id taken from the clock, GameServices' payment data and
 * CampainSetup's campaign values. resultForGame collects the request fields and the server's
 * answer, and mListener holds the listener that the asynchronous callback reports to. A second
 * call before the first answers replaces both fields.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.card;

import android.text.TextUtils;

import vn.sytavo.gamesdk.config.CampainSetup;
import vn.sytavo.gamesdk.entities.InputPaymentData;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.result.ActiveCardResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.IPaymentCardModel;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.OnPaymentCardListener;
import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.network.entities.graph.CardActiveResult;
import vn.sytavo.network.rest.graph.GraphService;
import vn.sytavo.network.rest.graph.IGraphService;

public class PaymentCard2Model implements IPaymentCardModel {
    OnPaymentCardListener mListener;
    ActiveCardResult resultForGame;

    @Override
    public void activeCard(int typeOfCard, String seri, String cardCode, OnPaymentCardListener listener) {
        mListener = listener;
        // TextUtils.equals is true only for an empty string here, so a null serial or code is not
        // caught and goes on to the request.
        if (TextUtils.equals("", seri)) {
            listener.onSerialEmpty();
        } else if (TextUtils.equals("", cardCode)) {
            listener.onCardCodeEmpty();
        } else {
            resultForGame = new ActiveCardResult();
            // Needs a user session in UserCache before any card can be sent.
            String username = UserCache.getCurrentUser().getUserSession().getUser();
            // Milliseconds since the epoch, so two submissions in the same millisecond get the
            // same id.
            final long trans_id = System.currentTimeMillis();

            resultForGame.setUsername(username);
            resultForGame.setCardType(typeOfCard);
            resultForGame.setCardSerial(seri);
            resultForGame.setCardCode(cardCode);
            // Role, character, server and packet price come from the game's payment input held by
            // GameServices.
            InputPaymentData extraData = GameServices.getInstance().getExtraData();
            GraphService.getInstance().useCard(username, cardCode, seri, typeOfCard
                    , trans_id, extraData.getRoleId()
                    , extraData.getCharacterName()
                    , extraData.getServerId(), extraData.getServerName()
                    , extraData.getPacketPrice(), extraData.getExtraData(),
                    CampainSetup.getUserAgent(), CampainSetup.getChanelId(),
                    CampainSetup.getRefCode(), CampainSetup.getAgent(), CampainSetup.getPlatform(),
                    new IGraphService.IUseCardCallback() {
                        @Override
                        public void onFailure(int code, String error) {
                            // Only the message is kept and forwarded; the numeric code is dropped.
                            resultForGame.setStatusMessage(error);
                            mListener.onActiveCardError(error);
                        }

                        @Override
                        public void onSuccess(CardActiveResult result) {
                            // Copies the server's answer into resultForGame before telling the
                            // listener; the listener gets only the raw CardActiveData.
                            CardActiveData _data = result.get_data();
                            resultForGame.setDescription(_data.getDescription());
                            resultForGame.setStatus(_data.getResponseStatus());
                            // Concatenating with an empty string turns the log id into the String
                            // the setter takes.
                            resultForGame.setBillingCardLogId("" + _data.getBillingCardLogId());
                            resultForGame.setCardMoney(_data.getCardMoney());
                            resultForGame.setMoney(_data.getMoney());
                            resultForGame.setTransId(_data.getTransId());

                            mListener.onActiveCardSuccess(_data);
                        }
                    });
        }

    }
}
