/*
 * Callbacks for a payment status check: a YooMoneyResponse, a loading flag and error text.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;

public interface ViewGetPayStatus extends MvpView {
    void success(YooMoneyResponse success);
    void showProgress(boolean isLoading);
    void showError(String error);
}
