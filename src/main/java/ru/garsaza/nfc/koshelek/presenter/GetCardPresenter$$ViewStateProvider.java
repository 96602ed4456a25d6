/*
 * Gives Moxy a new ViewAllCard$$State on each call; this is the view state that GetCardPresenter
 * drives.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewAllCard$$State;

public class GetCardPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewAllCard$$State();
    }
}
