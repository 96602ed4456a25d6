package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewUpdateCredit$$State;

/**
 * Gives Moxy a new ViewUpdateCredit$$State, which records view commands for reattached views.
 */
public class UpdateCreditPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewUpdateCredit$$State();
    }
}
