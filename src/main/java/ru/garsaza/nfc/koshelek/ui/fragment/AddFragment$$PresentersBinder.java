/*
 * Tells the Moxy presenter framework how to fill AddFragment's two presenter fields.
 * getPresenterFields returns one PresenterField per field. Each one carries the field's tag and
 * presenter class, creates a new presenter in providePresenter, and writes the presenter it is
 * given into the matching AddFragment field in bind.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.PayStatusPresenter;
import ru.garsaza.nfc.koshelek.presenter.PayTokenPresenter;

public class AddFragment$$PresentersBinder extends PresenterBinder<AddFragment> {

    public class PayStatusPresenterBinder extends PresenterField<AddFragment> {
        public PayStatusPresenterBinder() {
            // The tag must match the field in AddFragment; presenterId is null.
            super("payStatusPresenter", null, PayStatusPresenter.class);
        }

        @Override
        public void bind(AddFragment target, MvpPresenter presenter) {
            // The cast holds only when the presenter passed in is a PayStatusPresenter, such as
            // the one providePresenter creates.
            target.payStatusPresenter = (PayStatusPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddFragment delegated) {
            // Builds a new presenter with no arguments and does not use the fragment passed in.
            return new PayStatusPresenter();
        }
    }

    public class PayTokenPresenterBinder extends PresenterField<AddFragment> {
        public PayTokenPresenterBinder() {
            super("payTokenPresenter", null, PayTokenPresenter.class);
        }

        @Override
        public void bind(AddFragment target, MvpPresenter presenter) {
            target.payTokenPresenter = (PayTokenPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddFragment delegated) {
            return new PayTokenPresenter();
        }
    }

    @Override
    public List<PresenterField<? super AddFragment>> getPresenterFields() {
        // The capacity of 2 matches the two binders added below, with the token binder first.
        List<PresenterField<? super AddFragment>> presenters = new ArrayList<>(2);
        presenters.add(new PayTokenPresenterBinder());
        presenters.add(new PayStatusPresenterBinder());
        return presenters;
    }
}
