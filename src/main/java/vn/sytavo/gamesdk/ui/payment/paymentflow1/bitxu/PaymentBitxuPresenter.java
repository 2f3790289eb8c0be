package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

/**
 * Acts as the request handler for the view and as the result listener passed to the model.
 */
public class PaymentBitxuPresenter implements IPaymentBitxuPresenter, OnPaymentBitxuListener {
    IPaymentBitxuModel model;
    IPaymentBitxuView view;
    public  PaymentBitxuPresenter( IPaymentBitxuView view){
        this.view=view;
        model =new PaymentBitxuModel(); 
    }

    @Override
    public void requestBuyBitxu( String bitxu, String packetPrice) {
        // Any exception from the view or the model is caught and reported to the view as a
        // failure, so no call here throws to its caller.
        try {
            view.showProgress();
            model.buyBitxu(bitxu, packetPrice, this);
            
        } catch (Exception e) {
            onBuyBitxuFailure(e.getMessage());
        }
        
    }

    @Override
    public void onBuyBitxuSuccess() {
        try {
            // Progress is hidden before the view gets the result, because a success can close the
            // activity.
            view.hideProgress();
            view.onBuyBitxuSuccess();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBuyBitxuFailure( String message) {
        try {
            view.hideProgress();
            view.onBuyBitxuFailure(message);

        } catch (Exception e) {
        }
    }

}
