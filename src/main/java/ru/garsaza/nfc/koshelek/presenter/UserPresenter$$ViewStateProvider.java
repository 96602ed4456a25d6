package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewGetUser$$State;

/**
 * Gives Moxy a new ViewGetUser$$State, which records view commands for reattached views.
 */
public class UserPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewGetUser$$State();
    }
}
