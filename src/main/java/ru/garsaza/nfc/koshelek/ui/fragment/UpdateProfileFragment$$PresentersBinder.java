/*
 * Tells the Moxy library how to create the UpdatePresenter for UpdateProfileFragment and how to
 * store it in the fragment's updatePresenter field. getPresenterFields returns a list holding one
 * field binder. Moxy calls providePresenter on that binder to build the presenter and bind to
 * assign it.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.UpdatePresenter;

public class UpdateProfileFragment$$PresentersBinder extends PresenterBinder<UpdateProfileFragment> {

    @Override
    public List<PresenterField<? super UpdateProfileFragment>> getPresenterFields() {
        List<PresenterField<? super UpdateProfileFragment>> presenters = new ArrayList<>(1);
        presenters.add(new UpdatePresenterBinder());
        return presenters;
    }

    /**
     * Presenter binder for field
     * {@link UpdateProfileFragment#updatePresenter}
     */
    public class UpdatePresenterBinder extends PresenterField<UpdateProfileFragment> {

        public UpdatePresenterBinder() {
            super("updatePresenter", null, UpdatePresenter.class);
        }

        @Override
        public void bind(UpdateProfileFragment target, MvpPresenter presenter) {
            // Assigns the field directly, so updatePresenter in UpdateProfileFragment must stay
            // non-private and in this package.
            target.updatePresenter = (UpdatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(UpdateProfileFragment target) {
            // Builds the presenter with its no-argument constructor.
            return new UpdatePresenter();
        }
    }

}
