/*
 * Gives Moxy a new ViewGetCard$$State on each call, which is the view state that
 * GetCreditPresenter's commands pass through.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewGetCard$$State;

public class GetCreditPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewGetCard$$State();
    }
}
