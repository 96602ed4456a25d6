/*
 * Supplies Moxy with the presenter fields of CreditDetailFragment. getPresenterFields returns two
 * PresenterField objects, one per presenter. For each one, providePresenter builds a fresh
 * presenter with its no-argument constructor, and bind casts the presenter it is handed and stores
 * it in the matching package-private field of the fragment, so those fields cannot be private.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.DeleteCreditPresenter;
import ru.garsaza.nfc.koshelek.presenter.UpdateCreditPresenter;

public class CreditDetailFragment$$PresentersBinder extends PresenterBinder<CreditDetailFragment> {
  @Override
  public List<PresenterField<? super CreditDetailFragment>> getPresenterFields() {
    // Capacity two matches the two entries added below.
    List<PresenterField<? super CreditDetailFragment>> presenters = new ArrayList<>(2);

    presenters.add(new DeleteCreditPresenterBinder());
    presenters.add(new UpdateCreditPresenterBinder());
    return presenters;
  }

  public class DeleteCreditPresenterBinder extends PresenterField<CreditDetailFragment> {
    public DeleteCreditPresenterBinder () {
      // The name string matches the fragment field assigned in bind, and the class tells Moxy
      // which presenter type that field holds.
      super("deleteCreditPresenter", null, DeleteCreditPresenter.class);
    }

    @Override
    public void bind(CreditDetailFragment target, MvpPresenter presenter) {
      // The raw MvpPresenter is cast, so a presenter of any other type here would throw
      // ClassCastException.
      target.deleteCreditPresenter = (DeleteCreditPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CreditDetailFragment delegate) {
      return new DeleteCreditPresenter();
    }
  }

  public class UpdateCreditPresenterBinder extends PresenterField<CreditDetailFragment> {
    public UpdateCreditPresenterBinder () {
      super("updateCreditPresenter", null, UpdateCreditPresenter.class);
    }

    @Override
    public void bind(CreditDetailFragment target, MvpPresenter presenter) {
      target.updateCreditPresenter = (UpdateCreditPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CreditDetailFragment delegate) {
      return new UpdateCreditPresenter();
    }
  }
}
