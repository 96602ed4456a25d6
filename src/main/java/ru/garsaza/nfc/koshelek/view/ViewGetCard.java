/*
 * Callbacks for loading a single card: a CreditCard result, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.CreditCard;

public interface ViewGetCard extends MvpView {
    void getCard(CreditCard creditCard);
    void showProgress(boolean isLoading);
    void showError(String error);
}
