/*
 * Gives Moxy a new ViewGetPayStatus$$State on each call, the view state through which
 * PayStatusPresenter reports a success or an error.
 */
package ru.garsaza.nfc.koshelek.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import ru.garsaza.nfc.koshelek.view.ViewGetPayStatus$$State;

public class PayStatusPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewGetPayStatus$$State();
    }
}
