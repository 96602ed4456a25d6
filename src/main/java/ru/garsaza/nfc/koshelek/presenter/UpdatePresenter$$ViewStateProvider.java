package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewUpdate$$State;

/**
 * Gives Moxy a new ViewUpdate$$State, which records view commands for reattached views.
 */
public class UpdatePresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewUpdate$$State();
    }
}
