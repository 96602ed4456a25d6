package ru.garsaza.nfc.koshelek.ui.interfaces;

/**
 * onNext receives the submit flag and the track2 string as given.
 */
public interface RegistrationInterface {

    void onNext(boolean isSubmit, String track2);
}
