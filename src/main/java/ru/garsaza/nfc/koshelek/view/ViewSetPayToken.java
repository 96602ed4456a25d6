/*
 * Declares the error, progress and success callbacks, the last of which receives a
 * YooMoneyResponse.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;

public interface ViewSetPayToken extends MvpView {

    void showError(String mess);

    void showProgress(boolean show);

    void success(YooMoneyResponse success);

}
