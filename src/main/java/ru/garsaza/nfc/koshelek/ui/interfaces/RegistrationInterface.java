package ru.garsaza.nfc.koshelek.ui.interfaces;

/**
 * onNext receives the submit flag and the message string as given.
 */
public interface RegistrationInterface {

    void onNext(boolean isSubmit, String message);
}
