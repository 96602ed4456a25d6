/*
 * Lets a presenter call ViewDeleteCard once while Moxy keeps the call for any view attached now or
 * later. Each method creates a command with its argument and queues it through
 * viewCommands.beforeApply. It returns early if hasNotView; otherwise it invokes the method on
 * every entry of views and then calls afterApply. A newly attached view receives the stored
 * commands through their apply methods.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ViewDeleteCard$$State extends MvpViewState<ViewDeleteCard> implements ViewDeleteCard {
    @Override
    public void deleteCard(String status) {
        DeleteCardCommand deleteCardCommand = new DeleteCardCommand(status);
        // Queuing first matters: if this step were skipped when no view is attached, the next view
        // would never receive the deletion result.
        viewCommands.beforeApply(deleteCardCommand);
        if (hasNotView()) return;
        for (ViewDeleteCard view : this.views) {
            view.deleteCard(status);
        }
        viewCommands.afterApply(deleteCardCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        // Example: showProgress(true), then showProgress(false) while no view is attached. The
        // strategy keeps only the false command, so a reattached view does not get a stale loading
        // state.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewDeleteCard view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewDeleteCard view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    public class DeleteCardCommand extends ViewCommand<ViewDeleteCard> {

        /**
         * Named result, but filled from the status argument of deleteCard and passed back to
         * deleteCard on replay.
         */
        public final String result;

        DeleteCardCommand(String result) {
            super("deleteCard", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ViewDeleteCard mvpView) {
            mvpView.deleteCard(result);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewDeleteCard> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewDeleteCard mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewDeleteCard> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewDeleteCard mvpView) {
            mvpView.showError(error);
        }
    }
}
