package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewRecovery$$State;

/**
 * Gives Moxy a new ViewRecovery$$State, which records view commands for reattached views.
 */
public class RecoveryPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewRecovery$$State();
    }
}
