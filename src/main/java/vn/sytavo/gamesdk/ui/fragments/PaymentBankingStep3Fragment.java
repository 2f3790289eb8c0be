/*
 * Declares an empty class with no members that extends nothing.
 */
package vn.sytavo.gamesdk.ui.fragments;

public class PaymentBankingStep3Fragment {
}
