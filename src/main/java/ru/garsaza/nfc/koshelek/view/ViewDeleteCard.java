/*
 * Callbacks for deleting a card: a status string, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

public interface ViewDeleteCard extends MvpView {
    void deleteCard(String status);
    void showProgress(boolean isLoading);
    void showError(String error);
}
