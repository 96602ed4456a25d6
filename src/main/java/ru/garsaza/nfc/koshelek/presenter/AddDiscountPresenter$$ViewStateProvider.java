/*
 * Gives Moxy a new ViewAddDiscount$$State on each call, which is the view state that
 * AddDiscountPresenter's commands go through.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewAddDiscount$$State;

public class AddDiscountPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewAddDiscount$$State();
    }
}
