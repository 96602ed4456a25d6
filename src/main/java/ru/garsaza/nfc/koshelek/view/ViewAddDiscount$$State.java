/*
 * Keeps a Moxy view-state for ViewAddDiscount so that a view which attaches late, or is recreated,
 * still gets the last result, loading flag and error. Each interface method wraps its argument in
 * a command, records it in the inherited viewCommands queue, then calls the same method on every
 * view now attached. The nested command classes store that argument and replay it through apply
 * when the queue is played to a view. Every command uses AddToEndSingleStrategy, so a newer call
 * replaces the queued command of the same kind.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ViewAddDiscount$$State extends MvpViewState<ViewAddDiscount> implements ViewAddDiscount {
    @Override
    public void addDiscount(String status) {
        AddDiscountCommand addDiscountCommand = new AddDiscountCommand(status);
        // The call is recorded before the view check so that it is kept for replay even when no
        // view is attached.
        viewCommands.beforeApply(addDiscountCommand);
        if (hasNotView()) return;
        for (ViewAddDiscount view : this.views) {
            view.addDiscount(status);
        }
        viewCommands.afterApply(addDiscountCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewAddDiscount view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewAddDiscount view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Its status field is final, so a replayed command always delivers the value first passed in.
     */
    public class AddDiscountCommand extends ViewCommand<ViewAddDiscount> {

        public final String status;

        AddDiscountCommand(String status) {
            super("addDiscount", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(ViewAddDiscount mvpView) {
            mvpView.addDiscount(status);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewAddDiscount> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewAddDiscount mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewAddDiscount> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewAddDiscount mvpView) {
            mvpView.showError(error);
        }
    }
}
