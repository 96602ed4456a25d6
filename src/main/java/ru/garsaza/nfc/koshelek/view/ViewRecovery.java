/*
 * Declares the progress, error and result-message callbacks that a recovery screen handles.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

public interface ViewRecovery extends MvpView {
    void showProgress(boolean show);
    void showError(String mess);

    void getResult(String mess);
}
