package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.PayStatusPresenter;
import ru.garsaza.nfc.koshelek.presenter.PayTokenPresenter;

/**
 * Moxy binder for AddFragment. It creates both presenters and writes them straight into the
 * fragment's fields.
 */
public class AddFragment$$PresentersBinder extends PresenterBinder<AddFragment> {

    public class PayStatusPresenterBinder extends PresenterField<AddFragment> {
        public PayStatusPresenterBinder() {
            // The name must match the field in AddFragment. A null tag leaves the tag to Moxy.
            super("payStatusPresenter", null, PayStatusPresenter.class);
        }

        @Override // moxy.presenter.PresenterField
        public void bind(AddFragment addFragment, MvpPresenter mvpPresenter) {
            addFragment.payStatusPresenter = (PayStatusPresenter) mvpPresenter;
        }

        @Override // moxy.presenter.PresenterField
        public MvpPresenter<?> providePresenter(AddFragment addFragment) {
            return new PayStatusPresenter();
        }
    }

    public class PayTokenPresenterBinder extends PresenterField<AddFragment> {
        public PayTokenPresenterBinder() {
            super("payTokenPresenter", null, PayTokenPresenter.class);
        }

        @Override // moxy.presenter.PresenterField
        public void bind(AddFragment addFragment, MvpPresenter mvpPresenter) {
            addFragment.payTokenPresenter = (PayTokenPresenter) mvpPresenter;
        }

        @Override // moxy.presenter.PresenterField
        public MvpPresenter<?> providePresenter(AddFragment addFragment) {
            return new PayTokenPresenter();
        }
    }

    @Override // moxy.PresenterBinder
    public List<PresenterField<? super AddFragment>> getPresenterFields() {
        // Lists one entry per @InjectPresenter field: two here, token presenter first.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new PayTokenPresenterBinder());
        arrayList.add(new PayStatusPresenterBinder());
        return arrayList;
    }
}
