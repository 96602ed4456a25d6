package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewSettings$$State;

/**
 * Gives Moxy a new ViewSettings$$State, which records view commands for reattached views.
 */
public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewSettings$$State();
    }
}
