/*
 * Buffers calls to ViewAllCard so that the cards list, loading flag and error reach views even
 * across detach and reattach. A call builds a command holding its argument and passes it to
 * viewCommands.beforeApply. Only then is it forwarded to each attached view, finishing with
 * afterApply. When a view attaches later, the base class plays the stored commands back through
 * each command's apply.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.UserCards;

public class ViewAllCard$$State extends MvpViewState<ViewAllCard> implements ViewAllCard {
    @Override
    public void getAllCard(UserCards userCards) {
        GetAllCardCommand getAllCardCommand = new GetAllCardCommand(userCards);
        // Example: getAllCard(a) followed by getAllCard(b) with no view attached leaves only the b
        // command queued, because AddToEndSingleStrategy drops the older command of the same kind.
        viewCommands.beforeApply(getAllCardCommand);
        // With no view attached the method returns here, so afterApply runs only after an actual
        // delivery.
        if (hasNotView()) return;
        for (ViewAllCard view : this.views) {
            view.getAllCard(userCards);
        }
        viewCommands.afterApply(getAllCardCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewAllCard view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewAllCard view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Keeps the UserCards reference given to getAllCard and passes that same reference on replay.
     */
    public class GetAllCardCommand extends ViewCommand<ViewAllCard> {

        public final UserCards userCards;

        GetAllCardCommand(UserCards userCards) {
            super("getAllCard", AddToEndSingleStrategy.class);
            this.userCards = userCards;
        }

        @Override
        public void apply(ViewAllCard mvpView) {
            mvpView.getAllCard(userCards);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewAllCard> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewAllCard mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewAllCard> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewAllCard mvpView) {
            mvpView.showError(error);
        }
    }
}
