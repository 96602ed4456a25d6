/*
 * Gives Moxy a new ViewDeleteCard$$State on each call; DeleteDiscountPresenter's provider returns
 * the same state type.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewDeleteCard$$State;

public class DeleteCreditPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewDeleteCard$$State();
    }
}
