/*
 * Connects the card payment view to PaymentCard2Model: a request shows progress and starts the
 * model with this presenter as listener. Each listener callback hides progress first, then
 * forwards to the matching view method. Exceptions are logged rather than thrown, and one thrown
 * while starting a request becomes an error callback so progress is closed.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.card;

import android.util.Log;

import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.IPaymentCardModel;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.IPaymentCardView;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.OnPaymentCardListener;
import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.utils.SDKDebug;

public class PaymentCard2Presenter implements IPaymentCard2Presenter, OnPaymentCardListener {
    IPaymentCardView view;
    IPaymentCardModel model;

    public PaymentCard2Presenter(IPaymentCardView view) {
        this.view = view;
        model = new PaymentCard2Model();
    }

    @Override
    public void requestActiveCard(int typeOfCard, String seri, String cardCode) {
        try {
            view.showProgress();
            // Passing this routes the model's four results to the callbacks below, possibly on a
            // later thread turn.
            model.activeCard(typeOfCard, seri, cardCode, this);
        } catch (Exception e) {
            SDKDebug.e(Log.getStackTraceString(e));
            // Goes through the error callback so the progress shown above is hidden; getMessage
            // may be null.
            onActiveCardError(e.getMessage());
        }
    }

    @Override
    public void onSerialEmpty() {
        try {
            // Progress is hidden before the view is told; if hideProgress throws, the view message
            // is skipped and only logged.
            view.hideProgress();
            view.onSerialEmpty();
        } catch (Exception e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCardCodeEmpty() {
        try {
            view.hideProgress();
            view.onCardCodeEmpty();
        } catch (Exception e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActiveCardSuccess(CardActiveData result) {
        try {
            view.hideProgress();
            view.onActiveCardSuccess(result);
        } catch (Exception e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActiveCardError(String message) {
        try {
            view.hideProgress();
            view.onActiveCardError(message);
        } catch (Exception e) {
            SDKDebug.e(Log.getStackTraceString(e));
        }
    }

}
