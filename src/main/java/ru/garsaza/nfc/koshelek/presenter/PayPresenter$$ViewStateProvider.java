/*
 * Gives Moxy a new ViewGetPayUrl$$State on each call, through which PayPresenter delivers the pay
 * URL or an error.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewGetPayUrl$$State;

public class PayPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewGetPayUrl$$State();
    }
}
