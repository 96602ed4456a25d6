/*
 * Lets Moxy attach a SettingsPresenter to AuthMainActivity: getPresenterFields lists one field
 * binder, whose providePresenter creates the presenter and whose bind stores it in the activity's
 * settingsPresenter field.
 */
package ru.garsaza.nfc.koshelek.ui;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.SettingsPresenter;

@SuppressWarnings("ALL")
public class AuthMainActivity$$PresentersBinder extends PresenterBinder<AuthMainActivity> {
    @Override
    public List<PresenterField<? super AuthMainActivity>> getPresenterFields() {
        List<PresenterField<? super AuthMainActivity>> presenters = new ArrayList<>(1);
        presenters.add(new SettingsPresenterBinder());
        return presenters;
    }

    public class SettingsPresenterBinder extends PresenterField<AuthMainActivity> {
        public SettingsPresenterBinder() {
            super("settingsPresenter", null, SettingsPresenter.class);
        }

        @Override
        public void bind(AuthMainActivity target, MvpPresenter presenter) {
            // Writes the package-private field directly, so that field must stay non-private and
            // keep this name.
            target.settingsPresenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthMainActivity delegated) {
            // The activity argument is ignored; each call builds a fresh presenter.
            return new SettingsPresenter();
        }
    }
}
