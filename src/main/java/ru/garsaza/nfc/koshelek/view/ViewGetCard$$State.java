/*
 * Stands between a presenter and ViewGetCard views. Each call is turned into a command, recorded
 * in viewCommands and delivered to every attached view. A view that attaches later receives the
 * recorded commands through each command's apply, so the card, loading flag and error survive view
 * recreation. Because every command uses AddToEndSingleStrategy, the queue holds only the latest
 * call of each method.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.CreditCard;

public class ViewGetCard$$State extends MvpViewState<ViewGetCard> implements ViewGetCard {
    @Override
    public void getCard(CreditCard creditCard) {
        GetCardCommand getCardCommand = new GetCardCommand(creditCard);
        // This runs even with no view attached, which is how a card delivered while detached still
        // reaches the next view that attaches.
        viewCommands.beforeApply(getCardCommand);
        if (hasNotView()) return;
        // Iterates the live views set, so all attached views get the same CreditCard instance.
        for (ViewGetCard view : this.views) {
            view.getCard(creditCard);
        }
        viewCommands.afterApply(getCardCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewGetCard view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewGetCard view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Replay entry for getCard; apply uses the stored card, so a replay repeats the original
     * call's argument.
     */
    public class GetCardCommand extends ViewCommand<ViewGetCard> {

        public final CreditCard creditCard;

        GetCardCommand(CreditCard creditCard) {
            super("getCard", AddToEndSingleStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(ViewGetCard mvpView) {
            mvpView.getCard(creditCard);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewGetCard> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewGetCard mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewGetCard> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewGetCard mvpView) {
            mvpView.showError(error);
        }
    }
}
