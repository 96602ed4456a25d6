/*
 * Tells Moxy which presenter RegistrationActivity holds. getPresenterFields returns one
 * RegistrationPresenterBinder. Moxy uses it to create a RegistrationPresenter through
 * providePresenter and then assigns it to the activity's registrationPresenter field through bind.
 */
package ru.garsaza.nfc.koshelek.ui;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.RegistrationPresenter;

@SuppressWarnings("ALL")
public class RegistrationActivity$$PresentersBinder extends PresenterBinder<RegistrationActivity> {
    @Override
    public List<PresenterField<? super RegistrationActivity>> getPresenterFields() {
        List<PresenterField<? super RegistrationActivity>> presenters = new ArrayList<>(1);
        presenters.add(new RegistrationPresenterBinder());
        return presenters;
    }

    public class RegistrationPresenterBinder extends PresenterField<RegistrationActivity> {
        public RegistrationPresenterBinder() {
            // Passes the field name as the tag and RegistrationPresenter as the class to build.
            super("registrationPresenter", null, RegistrationPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // This assignment compiles only while registrationPresenter stays non-private and in
            // this package.
            target.registrationPresenter = (RegistrationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            // Each call builds a new RegistrationPresenter with no arguments.
            return new RegistrationPresenter();
        }
    }
}
