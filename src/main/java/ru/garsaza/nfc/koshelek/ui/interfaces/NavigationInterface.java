/*
 * Callback contract with one no-argument handler per navigation destination; implementers decide
 * what each handler does.
 */
package ru.garsaza.nfc.koshelek.ui.interfaces;

public interface NavigationInterface {

    void onHomePressed();

    void onPayCardPressed();

    void onAboutPressed();

    void onSupportPressed();

    void onUpdatePressed();

    void onExitPressed();

    void onDiscountPressed();
}
