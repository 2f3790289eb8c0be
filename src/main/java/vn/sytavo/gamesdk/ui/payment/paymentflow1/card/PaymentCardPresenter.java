package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

import android.util.Log;

import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.utils.SDKDebug;

/**
 * Sits between view and model. Every callback hides progress first, and any exception is logged,
 * not rethrown.
 */
public class PaymentCardPresenter implements IPaymentCardPresenter, OnPaymentCardListener {

	/**
	 * <b>Attributes</b><br>
	 * <br>
	 */
	IPaymentCardView view;
	IPaymentCardModel model;

	/**
	 * <b>Constructors</b><br>
	 * <br>
	 */
	public PaymentCardPresenter(IPaymentCardView iCardView) {
		view = iCardView;
		model = new PaymentCardModel();
	}

	/**
	 * <b>Override methods of IPaymentCardPresenter</b><br>
	 * <br>
	 */
	@Override
	public void requestActiveCard(int cardType, String cardSerial, String cardCode) {
		try {
			// Progress shows before validation. Empty-field results call back synchronously,
			// inside activeCard, and hide it again.
			view.showProgress();
			model.activeCard(cardType, cardSerial, cardCode, this);
		} catch (Exception e) {
			// Also catches an exception thrown by the model before the request is sent, so the
			// screen does not crash; the view is told, which hides the progress.
			SDKDebug.e(Log.getStackTraceString(e));
			onActiveCardError(e.getMessage());
		}
	}

	/**
	 * <b>Override methods of OnPaymentCardListener</b><br>
	 * <br>
	 */
	@Override
	public void onSerialEmpty() {
		try {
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
	public void onActiveCardSuccess(CardActiveData transactionResult) {
		try {
			view.hideProgress();
			view.onActiveCardSuccess(transactionResult);
		} catch (Exception e) {
			SDKDebug.e(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onActiveCardError(String error) {
		try {
			view.hideProgress();
			view.onActiveCardError(error);
		} catch (Exception e) {
			SDKDebug.e(Log.getStackTraceString(e));
		}
	}
}
