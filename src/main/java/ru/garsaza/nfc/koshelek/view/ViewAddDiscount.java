/*
 * Callbacks for adding a discount: a status string, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

public interface ViewAddDiscount extends MvpView {
    void addDiscount(String status);
    void showProgress(boolean isLoading);
    void showError(String error);
}
