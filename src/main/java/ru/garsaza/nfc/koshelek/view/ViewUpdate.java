/*
 * Declares the update-message, progress and error callbacks this screen handles.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

public interface ViewUpdate extends MvpView {

        void update(String success);

        void showProgress(boolean show);

        void showError(String mess);

}
