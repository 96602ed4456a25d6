/*
 * Tells the Moxy library which presenter field AddNewDiscountFragment holds and how to fill it.
 * The single entry names the addDiscountPresenter field with a null tag. It builds a new
 * AddDiscountPresenter when one is asked for, and it assigns whichever presenter Moxy hands back
 * to that field.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.AddDiscountPresenter;

@SuppressWarnings({
        "all",
        "unchecked"
})
public class AddNewDiscountFragment$$PresentersBinder extends PresenterBinder<AddNewDiscountFragment> {

    public class AddDiscountPresenterBinder extends PresenterField<AddNewDiscountFragment> {
        public AddDiscountPresenterBinder() {
            super("addDiscountPresenter", null, AddDiscountPresenter.class);
        }

        @Override
        public void bind(AddNewDiscountFragment target, MvpPresenter presenter) {
            // The cast relies on Moxy passing a presenter created for this field, such as the one
            // providePresenter returns.
            target.addDiscountPresenter = (AddDiscountPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddNewDiscountFragment target) {
            return new AddDiscountPresenter();
        }
    }

    @Override
    public List<PresenterField<? super AddNewDiscountFragment>> getPresenterFields() {
        List<PresenterField<? super AddNewDiscountFragment>> presenters = new ArrayList<>(1);
        // There is only one entry, which matches the list capacity of one.
        presenters.add(new AddDiscountPresenterBinder());
        return presenters;
    }
}
