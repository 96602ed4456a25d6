/*
 * Callbacks for obtaining a token: a Token result, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.Token;

public interface ViewGetToken extends MvpView {
    void getToken(Token token);
    void showProgress(boolean isLoading);
    void showError(String error);
}
