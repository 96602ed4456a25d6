/*
 * Supplies Moxy's presenter binder for MainActivity. getPresenterFields hands the library four
 * PresenterField objects, one for each @InjectPresenter field. Each field object carries a tag,
 * builds its presenter in providePresenter and writes it into the matching package-private
 * MainActivity field in bind. Those fields must therefore keep their names, their types and their
 * non-private access.
 */
package ru.garsaza.nfc.koshelek.ui;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.DeleteDiscountPresenter;
import ru.garsaza.nfc.koshelek.presenter.GetCardPresenter;
import ru.garsaza.nfc.koshelek.presenter.SettingsPresenter;
import ru.garsaza.nfc.koshelek.presenter.UserPresenter;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {

    /**
     * Tag "userPresenter" and the UserPresenter class match the activity field. providePresenter
     * ignores the target and builds a new presenter with no arguments.
     */
    public class UserPresenterBinder extends PresenterField<MainActivity> {
        public UserPresenterBinder() {
            super("userPresenter", null, UserPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            // The cast needs the presenter passed in to be a UserPresenter, like the one
            // providePresenter creates; any other type throws ClassCastException.
            target.userPresenter = (UserPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity target) {
            return new UserPresenter();
        }
    }

    public class GetCardPresenterBinder extends PresenterField<MainActivity> {
        public GetCardPresenterBinder() {
            super("getCardPresenter", null, GetCardPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            target.getCardPresenter = (GetCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity target) {
            return new GetCardPresenter();
        }
    }

    public class SettingsPresenterBinder extends PresenterField<MainActivity> {
        public SettingsPresenterBinder() {
            super("settingsPresenter", null, SettingsPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            target.settingsPresenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity target) {
            return new SettingsPresenter();
        }
    }

    public class DeleteDiscountPresenterBinder extends PresenterField<MainActivity> {
        public DeleteDiscountPresenterBinder() {
            super("deleteDiscountPresenter", null, DeleteDiscountPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            target.deleteDiscountPresenter = (DeleteDiscountPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity target) {
            return new DeleteDiscountPresenter();
        }
    }

    @Override
    public List<PresenterField<? super MainActivity>> getPresenterFields() {
        // The capacity of 4 matches the four binders added below. A new @InjectPresenter field in
        // MainActivity needs its own binder class and an add call here.
        List<PresenterField<? super MainActivity>> presenters = new ArrayList<>(4);
        presenters.add(new UserPresenterBinder());
        presenters.add(new GetCardPresenterBinder());
        presenters.add(new SettingsPresenterBinder());
        presenters.add(new DeleteDiscountPresenterBinder());
        return presenters;
    }

}
