/*
 * Records and forwards ViewGetPayStatus calls: a YooMoneyResponse on success, a loading flag and
 * an error message. Each method wraps its argument in a command and hands it to
 * viewCommands.beforeApply. If any view is attached, it then calls the same method on all of them
 * before afterApply. A view that attaches later receives the recorded commands through apply, so a
 * status that arrived while no view was attached is still delivered.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;

public class ViewGetPayStatus$$State extends MvpViewState<ViewGetPayStatus> implements ViewGetPayStatus {
    @Override
    public void success(YooMoneyResponse success) {
        SuccessCommand successCommand = new SuccessCommand(success);
        // Example: success(r1) then success(r2) before any view attaches. The one-per-kind
        // strategy keeps only the r2 command, so the view gets a single success call with r2.
        viewCommands.beforeApply(successCommand);
        if (hasNotView()) return;
        for (ViewGetPayStatus view : this.views) {
            view.success(success);
        }
        // Skipped by the early return above when no view is attached.
        viewCommands.afterApply(successCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewGetPayStatus view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewGetPayStatus view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Keeps the YooMoneyResponse passed to success; apply calls success again with it.
     */
    public class SuccessCommand extends ViewCommand<ViewGetPayStatus> {

        public final YooMoneyResponse success;

        SuccessCommand(YooMoneyResponse success) {
            super("success", AddToEndSingleStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(ViewGetPayStatus mvpView) {
            mvpView.success(success);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewGetPayStatus> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewGetPayStatus mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewGetPayStatus> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewGetPayStatus mvpView) {
            mvpView.showError(error);
        }
    }
}
