/*
 * Single-method contract for asking an implementer to refresh a balance.
 */
package vn.sytavo.gamesdk.ui.interfaces;

public interface IUpdateBalance {
    public void requestUpdateBalance();
}
