/*
 * Callback contract through which a listener receives a single boolean back signal.
 */
package ru.garsaza.nfc.koshelek.ui.interfaces;

public interface BackToHomeInterface {
    void onBack(boolean back);
}
