/*
 * Supplies Moxy with a ViewGetToken$$State as the view state of RegistrationPresenter.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewGetToken$$State;

public class RegistrationPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        // Each call builds a new state, so no two presenters share one.
        return new ViewGetToken$$State();
    }
}
