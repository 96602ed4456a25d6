/*
 * Declares the error, progress and credit-result callbacks, the last receiving an UpdateCredit
 * object.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.UpdateCredit;

public interface ViewUpdateCredit extends MvpView {

    void showError(String mess);

    void showProgress(boolean show);

    void updateCredit(UpdateCredit result);



}
