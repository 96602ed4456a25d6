/*
 * Callbacks for requesting payment: a Pay result, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.Pay;

public interface ViewGetPayUrl extends MvpView {
    void getPayUrl(Pay url);
    void showProgress(boolean isLoading);
    void showError(String error);
}
