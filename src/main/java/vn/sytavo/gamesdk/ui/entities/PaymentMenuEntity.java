/*
 * Holds the three values of one payment menu row, set in the constructor and only read back by the
 * getters shown.
 */
package vn.sytavo.gamesdk.ui.entities;

/**
 * One row of a payment menu: the method's id, its icon (a drawable id) and its name.
 */
public class PaymentMenuEntity {
    int paymentId;
    int icon;
    String name;

    public PaymentMenuEntity(int paymentId, int icon, String name) {
        this.paymentId = paymentId;
        this.icon = icon;
        this.name = name;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
