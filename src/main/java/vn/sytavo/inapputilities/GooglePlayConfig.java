/*
 * These are Google Play Billing's reserved static test product IDs, each giving a fixed test
 * purchase outcome; SKU picks the one that always succeeds.
 */
package vn.sytavo.inapputilities;

public class GooglePlayConfig {
    
    public static final String PURCHASE_SUCCESS = "android.test.purchased";
    public static final String PURCHASE_CANCEL = "android.test.canceled";
    public static final String PURCHASE_REFUNDED = "android.test.refunded";
    public static final String PURCHASE_ITEM_UNVAILABLE = "android.test.item_unavailable";
    
    public static final String SKU = PURCHASE_SUCCESS;
}
