/*
 * Lets Moxy attach a RecoveryPresenter to ForgotActivity: a single field binder supplies a new
 * presenter from providePresenter and stores it through bind in the activity's recoveryPresenter
 * field.
 */
package ru.garsaza.nfc.koshelek.ui;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.RecoveryPresenter;

@SuppressWarnings("ALL")
public class ForgotActivity$$PresentersBinder extends PresenterBinder<ForgotActivity> {
    @Override
    public List<PresenterField<? super ForgotActivity>> getPresenterFields() {
        List<PresenterField<? super ForgotActivity>> presenters = new ArrayList<>(1);
        presenters.add(new RecoveryPresenterBinder());
        return presenters;
    }

    public class RecoveryPresenterBinder extends PresenterField<ForgotActivity> {
        public RecoveryPresenterBinder() {
            super("recoveryPresenter", null, RecoveryPresenter.class);
        }

        @Override
        public void bind(ForgotActivity target, MvpPresenter presenter) {
            // Direct write to the package-private field, so it must keep this name and stay
            // non-private.
            target.recoveryPresenter = (RecoveryPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ForgotActivity delegated) {
            // Ignores the activity argument and creates a new presenter per call.
            return new RecoveryPresenter();
        }
    }
}
