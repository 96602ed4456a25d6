/*
 * Supplies Moxy with the single presenter field of DiscountDetailFragment. providePresenter builds
 * a new DeleteDiscountPresenter, and bind casts the presenter it is handed and stores it in the
 * fragment's package-private deleteDiscountPresenter field.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.DeleteDiscountPresenter;

public class DiscountDetailFragment$$PresentersBinder extends PresenterBinder<DiscountDetailFragment> {
  @Override
  public List<PresenterField<? super DiscountDetailFragment>> getPresenterFields() {
    List<PresenterField<? super DiscountDetailFragment>> presenters = new ArrayList<>(1);

    presenters.add(new DeleteDiscountPresenterBinder());
    return presenters;
  }

  public class DeleteDiscountPresenterBinder extends PresenterField<DiscountDetailFragment> {
    public DeleteDiscountPresenterBinder () {
      // The name string matches the fragment field assigned in bind.
      super("deleteDiscountPresenter", null, DeleteDiscountPresenter.class);
    }

    @Override
    public void bind(DiscountDetailFragment target, MvpPresenter presenter) {
      target.deleteDiscountPresenter = (DeleteDiscountPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(DiscountDetailFragment delegate) {
      return new DeleteDiscountPresenter();
    }
  }
}
