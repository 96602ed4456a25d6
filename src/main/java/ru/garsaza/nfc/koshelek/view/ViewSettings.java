/*
 * Declares the single callback that delivers a Settings object to the view.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.MvpView;

import ru.garsaza.nfc.koshelek.model.Settings;

public interface ViewSettings extends MvpView {
    void getResult(Settings settings);
}
