/*
 * Callbacks for listing cards: a UserCards result, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.UserCards;

public interface ViewAllCard extends MvpView {
    void getAllCard(UserCards userCards);
    void showProgress(boolean isLoading);
    void showError(String error);
}
