/*
 * Callbacks for loading a user: a User result, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.User;

public interface ViewGetUser extends MvpView {
    void getUser(User user);
    void showProgress(boolean isLoading);
    void showError(String error);
}
