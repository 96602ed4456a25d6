package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewSetPayToken$$State;

/**
 * Gives Moxy a new ViewSetPayToken$$State, which records view commands for reattached views.
 */
public class PayTokenPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewSetPayToken$$State();
    }
}
